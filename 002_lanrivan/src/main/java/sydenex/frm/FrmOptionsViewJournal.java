package sydenex.frm;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;
import lanrivan.messenger.Subcriber;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import utils.ConstantForAll;
import utils.UtilsFilesAndFolders;
import utils.UtilsForAll;

public class FrmOptionsViewJournal implements Subcriber {
    public JPanel jpMain;
    public JCheckBox chbSaveFile;
    public JCheckBox chbViewResult;
    public JButton btnSaveJournal;
    public JButton btnOpenJournal;

    private MessengerForSession messenger = new MessengerForSession();

    private boolean flListener = false;

    public  FrmOptionsViewJournal() {
        $$$setupUI$$$();
    }

    public  FrmOptionsViewJournal initOptionsViewJournal() {
        chbSaveFile.setSelected(Preferences.userRoot().getBoolean("options_save_journal", true));
        chbViewResult.setSelected(Preferences.userRoot().getBoolean("options_view_journal", false));
        chbSaveFile.addActionListener(e -> {
            Preferences.userRoot().putBoolean("options_save_journal", chbSaveFile.isSelected());
            goFromFocus();
        });
        chbViewResult.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Preferences.userRoot().putBoolean("options_view_journal", chbViewResult.isSelected());
                goFromFocus();
                if(flListener) {
                    if(chbViewResult.isSelected()){
                        messenger.putString(CmdForMessenger.ENABLE_VIEW_RESULT.getStrVal());
                    } else {
                        messenger.putString(CmdForMessenger.DISABLE_VIEW_RESULT.getStrVal());
                    }
                }
            }
        });

        btnSaveJournal.setFocusable(false);
        btnOpenJournal.setFocusable(false);
        btnSaveJournal.setVisible(false);
        btnOpenJournal.setVisible(false);
        return this;
    }

    public void regListener(Observer listener){
        flListener = true;
        messenger.addObserver(listener);
    }

    private Component focusComponent = null;

    public void goFromFocus(){
        if(focusComponent != null ) focusComponent.requestFocusInWindow();
    }

    public void setComponentForFocus( Component focus){
        this.focusComponent = focus;
    }

    String openFileJournal(){
        String strResult= "";
        String pathDoc = UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG_CFG) + "*.bin";
        String strDirName = "";
        String strTitle = "Выбор файла с журналом";

        strDirName = Preferences.userRoot().get("LastDirJournal", "");
        if(strDirName.equals("")){
            strDirName = pathDoc;
        }

        strResult = UtilsForAll.getFileNameWithOpenChooser(strDirName, "", "*.txt", strTitle);

        if(strResult.equals("")) {
            return "";
        } else {
            Preferences.userRoot().put("LastDirJournal", strResult);
        }

        return strResult;
    }

    String saveTableToFile(JTable tableJournal, int intAdrAPKP, String strFileNameDefault) {
        String strResult= "";
        String pathDoc = UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG_CFG) + "*.bin";
        String path = "";
        String title = "Сохранение журнала событий";

        path = Preferences.userRoot().get("LastDirSaveJournal", "");
        if(path.equals("")){
            path = pathDoc;
        } else {
            path = path + "\\*.txt";
        }

        String iStr;
        if(strFileNameDefault.isEmpty()){
            if(intAdrAPKP != 0){
                iStr = UtilsFilesAndFolders.getStrFileNameFormat(intAdrAPKP);
            } else {
                iStr = Preferences.userRoot().get("LastDirJournal", "");
            }
        } else {
            iStr = strFileNameDefault;
        }

        String newFileName = UtilsForAll.getFileNameWithSaveChooser(path, iStr, title);
        if(Objects.equals(newFileName, "")) {
            strResult = "Файл не выбран";
            return strResult;
        } else {
            Preferences.userRoot().put("LastDirSaveJournal", new File(newFileName).getParent());
        }

        File file = new File(newFileName);
        try (PrintWriter os = new PrintWriter(file)) {
            SimpleDateFormat formatDateTime = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
            for (int row = 0; row < tableJournal.getRowCount(); row++) {
                for (int col = 0; col < tableJournal.getColumnCount(); col++) {
                    if(col == 1) {
                        Date date = (Date) tableJournal.getValueAt(row, col);
                        os.print(formatDateTime.format(date));
                    } else {
                        os.print(tableJournal.getValueAt(row, col).toString());
                    }

                    if (col < tableJournal.getColumnCount() - 1) os.print(";");
                }
                os.println("");
            }
            strResult = "Таблица сохранена в файле: " + newFileName;
        } catch (IOException e) {
            e.printStackTrace();
            strResult = "Ошибка сохранения таблицы!";
        }

        return strResult;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        jpMain = new JPanel();
        jpMain.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
        jpMain.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        chbSaveFile = new JCheckBox();
        chbSaveFile.setFocusable(false);
        chbSaveFile.setSelected(false);
        chbSaveFile.setText("сохранить результат в файл");
        panel1.add(chbSaveFile, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        chbViewResult = new JCheckBox();
        chbViewResult.setFocusable(false);
        chbViewResult.setSelected(false);
        chbViewResult.setText("показать результат");
        panel1.add(chbViewResult, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        jpMain.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
        jpMain.add(panel2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        btnOpenJournal = new JButton();
        btnOpenJournal.setAutoscrolls(false);
        btnOpenJournal.setHideActionText(false);
        btnOpenJournal.setIcon(new ImageIcon(getClass().getResource("/res/img/btnopen.gif")));
        btnOpenJournal.setText("Загрузить журнал из файла");
        btnOpenJournal.setVisible(true);
        panel2.add(btnOpenJournal, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 24), new Dimension(-1, 24), new Dimension(-1, 24), 0, false));
        btnSaveJournal = new JButton();
        btnSaveJournal.setAutoscrolls(false);
        btnSaveJournal.setHideActionText(false);
        btnSaveJournal.setIcon(new ImageIcon(getClass().getResource("/res/img/btnsave.gif")));
        btnSaveJournal.setText("Сохранить таблицу в файл");
        btnSaveJournal.setVisible(true);
        panel2.add(btnSaveJournal, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 24), new Dimension(-1, 24), new Dimension(-1, 24), 0, false));
        final Spacer spacer2 = new Spacer();
        panel2.add(spacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final Spacer spacer3 = new Spacer();
        panel2.add(spacer3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final Spacer spacer4 = new Spacer();
        jpMain.add(spacer4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return jpMain;
    }
}
