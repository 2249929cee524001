/*
 * A Swing panel pairs a text field holding a file path or value with up to two icon buttons: one
 * opens a file chooser, the other commits the field. A commit happens on the commit button, on
 * Enter in the field, or after a file is chosen. It either writes the text to user Preferences
 * under the key given to the constructor, optionally refreshing a program-configuration form, or,
 * once an observer is registered through regListener, puts a command string chosen by the panel
 * type into the messenger. Escape and every commit reset the field background and move focus away.
 * The constructor fills the field from Preferences under the same key.
 */
package utils.gui;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;

import sydenex.gui.HintMouseAdapter;

import valdetia.gui.CreateTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Objects;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * jtfOpen - текстовое поле, показывающее выбранный файл btnOpen - кнопка, при
 * нажатии на нее, выводится диалог выбора файла btnSave - кнопка, при нажатии
 * на нее, сохраняется имя файла в настройках программы или посылается команда
 * слушателю
 */
public class FileInputPanel extends JPanel {

    JButton btnOpen, btnSave;
    CreateTextField jtfOpen;
    /**
     * Serves as the Preferences key for load and commit, and in goDlgOpenFile "FileCfg" selects
     * the configuration title and LastDirCfg while any other value selects the program title and
     * LastDirPrg.
     */
    String modePref = "";
    private Component focusComponent = null;
    private MessengerForSession messenger = new MessengerForSession();
    /**
     * Set only by regListener; before that, a commit on the command-sending types writes nothing
     * and sends nothing, and only the background and focus change.
     */
    private boolean flListener = false;
    /**
     * Chooses both the commit button icon in the constructor and the commit action in
     * goSaveTextField; setTypeFileInputPanel later changes only the action, not the icon already
     * built.
     */
    TypeFileInputPanel typePanel;

    public FileInputPanel(TypeFileInputPanel typeFileInputPanel, String strPref, boolean modeSave, boolean modeOpen) {
        typePanel = typeFileInputPanel;
        modePref = strPref;
        JPanel jpMain = BoxLayoutUtils.createHorizontalPanel();
        URL resURL = UtilsForAll.getMainClass().getResource(ConstantForAll.BTN_DLG_OPEN);
        Image img = new ImageIcon(resURL).getImage();
        btnOpen = new JButton(new ImageIcon(img));
        btnOpen.setFocusable(false);
        // The chosen file is saved right away, so picking a file has the same effect as pressing
        // the save button afterwards, including the preference write or the command to observers.
        // A cancelled dialog stores and sends nothing.
        btnOpen.addActionListener(e -> {
            if (goDlgOpenFile()) {
                goSaveTextField();
            }
        });

        // A type matched by no case leaves resURL pointing at the open-dialog icon, so the commit
        // button then shows the same image as the open button.
        switch (typeFileInputPanel) {
            case TFIP_PREF_PARAM:
            case TFIP_PREF_PARAM_PLUS_REFRESH:
                resURL = UtilsForAll.getMainClass().getResource(ConstantForAll.BTN_DLG_SAVE);
                break;
            case TFIP_PU40STR1_OUT:
            case TFIP_PU40STR2_OUT:
                resURL = UtilsForAll.getMainClass().getResource(ConstantForAll.BTN_ARR_RIGHT);
                break;
            case TFIP_PU40STR1_IN:
            case TFIP_PU40STR2_IN:
            case TFIP_NUMID:
                resURL = UtilsForAll.getMainClass().getResource(ConstantForAll.BTN_ARR_LEFT);
                break;
        }
        img = new ImageIcon(resURL).getImage();
        btnSave = new JButton(new ImageIcon(img));
        btnSave.setFocusable(false);
        btnSave.addActionListener(e -> {
            goSaveTextField();
        });

        // The button strip keeps a fixed 44 by 20 preferred size whatever the flags add; when both
        // buttons are present, the commit button sits left of the open button.
        JPanel jpButtons = new JPanel(new GridLayout(1, 2, 0, 0));
        jpButtons.setPreferredSize(new Dimension(44, 20));
        if (modeSave) {
            jpButtons.add(btnSave);
        }
        if (modeOpen) {
            jpButtons.add(btnOpen);
        }

        jtfOpen = new CreateTextField();
        jtfOpen.addKeyListener(new FileInputKeyAdapter());
        jpMain.add(jtfOpen, BorderLayout.CENTER);
        jpMain.add(jpButtons, BorderLayout.EAST);
        add(jpMain);
        // Runs before the tooltip line, so the tooltip shows the stored value; a missing key gives
        // an empty field.
        setPrefTextField();
        jtfOpen.setToolTipText(jtfOpen.getText());
    }

    public void setTypeFileInputPanel(TypeFileInputPanel typeFileInputPanel) {
        this.typePanel = typeFileInputPanel;
    }

    public void setTextFieldSize(int width) {
        Dimension dimension = jtfOpen.getPreferredSize();
        jtfOpen.setPreferredSize(new Dimension(width, dimension.height));
        revalidate();
    }

    private boolean goDlgOpenFile() {
        String pathDoc = UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG_CFG) + "*.bin";
        String path = "";
        String title;
        switch (modePref) {
            case "FileCfg":
                title = "Выбор bin-файла конфигурации";
                path = Preferences.userRoot().get("LastDirCfg", "");
                break;
            default:
                title = "Выбор bin-файла управляющей программы";
                path = Preferences.userRoot().get("LastDirPrg", "");
                break;
        }
        // For example, a remembered "C:\cfg" becomes "C:\cfg\*.bin" for the chooser, while an
        // empty entry falls back to the documents folder plus "*.bin"; the joining separator here
        // is always a literal backslash.
        if (path.equals("")) {
            path = pathDoc;
        } else {
            path = path + "\\*.bin";
        }
        String iStr = UtilsForAll.getFileNameWithOpenChooser(path, title);
        // An empty result counts as a cancel: no directory is remembered and false keeps the open
        // button from committing.
        if (iStr.equals("")) {
            return false;
        }
        // Keeps the directory without the final separator, for example "C:\cfg\a.bin" gives
        // "C:\cfg". The chooser returns an absolute path in the platform's form.
        path = iStr.substring(0, iStr.lastIndexOf(java.io.File.separator));
        if (modePref.equals("FileCfg")) {
            Preferences.userRoot().put("LastDirCfg", path);
        } else {
            Preferences.userRoot().put("LastDirPrg", path);
        }
        if (!Objects.equals(iStr, "")) {
            jtfOpen.setText(iStr);
            jtfOpen.setToolTipText(iStr);
            // In "FilePrg" mode the full path is stored at once under that key, whatever the panel
            // type, so it persists even when the later commit only sends a command.
            if (modePref.equals("FilePrg")) {
                Preferences.userRoot().put("FilePrg", iStr);
            }
        }
        return true;
    }

    public void setHint(String hint) {
        jtfOpen.addMouseListener(new HintMouseAdapter(hint));
        btnOpen.addMouseListener(new HintMouseAdapter(hint));
        // The preference types give the commit button no hint; the field and the open button
        // always get one.
        if (typePanel != TypeFileInputPanel.TFIP_PREF_PARAM && typePanel != TypeFileInputPanel.TFIP_PREF_PARAM_PLUS_REFRESH) {
            btnSave.addMouseListener(new HintMouseAdapter(hint));
        }
    }

    private void setPrefTextField() {
        String iStr = Preferences.userRoot().get(modePref, "");
        jtfOpen.setText(iStr);
        jtfOpen.setToolTipText(iStr);
        // Putting the caret at the end keeps the tail of a long path, the file name, in view.
        jtfOpen.setCaretPosition(iStr.length());
    }

    public void setStyleBold() {
        jtfOpen.setFont(new Font("Tahoma", Font.BOLD, 11));
    }

    /**
     * Only changes what is shown; nothing is stored or sent until a commit, and a null argument
     * throws at length().
     */
    public void setTextToField(String strToField) {
        jtfOpen.setText(strToField);
        jtfOpen.setToolTipText(strToField);
        jtfOpen.setCaretPosition(strToField.length());
    }

    private void goSaveTextField() {
        // The field text is read at commit time, so edits typed since the last commit are what
        // gets stored or acted upon.
        jtfOpen.setToolTipText(jtfOpen.getText());
        switch (typePanel) {
            case TFIP_PREF_PARAM:
                Preferences.userRoot().put(modePref, jtfOpen.getText());
                break;

            case TFIP_PREF_PARAM_PLUS_REFRESH:
                // The value is stored before the refresh on the configuration form is requested.
                Preferences.userRoot().put(modePref, jtfOpen.getText());
                GUIProgram.getInstance();
                GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetFilePrgCfg.refreshDataPrgCfg();
                break;

            case TFIP_PU40STR1_OUT:
                // Each of these types only notifies observers; the field text itself is not stored
                // here, so receivers read it through getTextField if they need it.
                if (flListener) {
                    messenger.putString(CmdForMessenger.GO_SEND_PU40STR1.getStrVal());
                }
                break;
            case TFIP_PU40STR2_OUT:
                if (flListener) {
                    messenger.putString(CmdForMessenger.GO_SEND_PU40STR2.getStrVal());
                }
                break;
            case TFIP_PU40STR1_IN:
                if (flListener) {
                    messenger.putString(CmdForMessenger.GO_LOAD_PU40STR1.getStrVal());
                }
                break;
            case TFIP_PU40STR2_IN:
                if (flListener) {
                    messenger.putString(CmdForMessenger.GO_LOAD_PU40STR2.getStrVal());
                }
                break;
            case TFIP_NUMID:
                if (flListener) {
                    messenger.putString(CmdForMessenger.GO_LOAD_IDKSOD.getStrVal());
                }
                break;
        }
        // Every branch, including one that sent nothing, ends with the background reset and focus
        // moved off the field.
        goFromTextField();
    }

    private void goFromTextField() {
        jtfOpen.setEscapeBackground();
        goFromFocus();
    }

    /**
     * A component set through setComponentForFocus takes precedence; otherwise focus is requested
     * for the open button.
     */
    private void goFromFocus() {
        if (focusComponent != null) {
            focusComponent.requestFocusInWindow();
        } else {
            btnOpen.requestFocusInWindow();
        }
    }

    /**
     * Each call adds another observer to the same messenger, and the flag stays true from then on.
     */
    public void regListener(Observer listener) {
        flListener = true;
        messenger.addObserver(listener);
    }

    public void setComponentForFocus(Component focus) {
        focusComponent = focus;
    }

    public void setEnableControl(boolean yesno) {
        btnSave.setEnabled(yesno);
        btnOpen.setEnabled(yesno);
        // A read-only field stays disabled even when the controls are enabled, for example yesno
        // true with the read-only flag set gives a disabled field.
        jtfOpen.setEnabled(yesno && !jtfOpen.isFlReadOnly());
    }

    public void setEnabledBtnSave(boolean yes) {
        btnSave.setEnabled(yes);
    }

    public String getTextField() {
        return jtfOpen.getText();
    }

    public void setReadOnly(boolean b) {
        // setEnableControl consults this state through isFlReadOnly, so it should be set before
        // enabling controls.
        jtfOpen.setReadOnly(b);
    }

    public void setFocus() {
        jtfOpen.grabFocus();
        jtfOpen.requestFocusInWindow();
    }

    /**
     * Escape leaves the field without committing, while Enter commits exactly as the commit button
     * does; the two checks are independent, and each key matches only one.
     */
    class FileInputKeyAdapter extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                goFromTextField();
            }
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                goSaveTextField();
            }
        }
    }
}
