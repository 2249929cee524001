/*
 * Builds a vertical Swing panel with two bordered boxes, one for the control program and one for
 * the configuration. Each box holds a send checkbox, a file input panel tied to a preference key
 * ("FilePrg" or "FileCfg") and a grey info label. Both constructors call createForm first, so
 * every field exists before hints, focus targets or text are set. refreshDataPrgCfg later reads
 * the saved paths from user preferences, puts them into the inputs and fills the labels with the
 * program version and configuration type found through ChangeListDevUtilites.
 */
package sydenex.frm;

import containers.FrmContainerProgram;

import sydenex.gui.HintMouseAdapter;

import valdetia.frm.tools.ChangeListDevUtilites;
import valdetia.gui.CreateCheckBox;
import valdetia.gui.CreateLabel;
import valdetia.gui.CreateLineBorderBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import utils.gui.BoxLayoutUtils;
import utils.gui.FileInputPanel;
import utils.gui.TypeFileInputPanel;

public class  FrmSetFilePrgCfg {
    private JPanel jpPrgCfg;
    public JCheckBox jchbSendCfg;
    public JPanel jpInputFileCfg;
    public JCheckBox jchbSendPrg;
    public JPanel jpInputFilePrg;
    public JPanel jpMain;
    public FileInputPanel inpCfg;
    public FileInputPanel inpPrg;
    /**
     * These labels are filled only by refreshDataPrgCfg; until it runs they show the static
     * caption text.
     */
    private CreateLabel lTypePrg;
    private CreateLabel lTypeCfg;

    public CreateLabel getlTypePrg() {
        return lTypePrg;
    }

    public CreateLabel getlTypeCfg() {
        return lTypeCfg;
    }

    /**
     * Every step of form building is logged at FINEST level to the shared "GlobalLogger".
     */
    Logger logger = Logger.getLogger("GlobalLogger");

    public FrmSetFilePrgCfg() {
        createForm();
    }

    /**
     * Adds mouse hints to the checkboxes and inputs, which must already exist, so createForm has
     * to run first.
     */
    public FrmSetFilePrgCfg(FrmContainerProgram mainContainer) {
        logger.finest("FrmSetFilePrgCfg::create:createForm");
        createForm();
        jchbSendPrg.addMouseListener(new HintMouseAdapter(
                "Флаг условия пересылки упр. программы в текущем сеансе программирования"));
        jchbSendCfg.addMouseListener(new HintMouseAdapter(
                "Флаг условия пересылки конфигурации в текущем сеансе программирования"));
        inpPrg.setHint("Выбор bin-файла управляющей программы для последующей пересылки в контроллер");
        inpCfg.setHint("Выбор bin-файла конфигурации для последующей пересылки в контроллер");
    }

    private void createForm() {
        jpMain = BoxLayoutUtils.createVerticalPanel();

        JPanel jpPrg = new CreateLineBorderBox(240, 84, "Управляющая программа");

        logger.finest("FrmSetFilePrgCfg::createForm:CreateCheckBox Управляющая программа");

        jchbSendPrg = new CreateCheckBox(180, 18, 4, 2,
                "передать упр.программу");
        logger.finest("FrmSetFilePrgCfg::createForm:FileInputPanel Управляющая программа");

        // The "FilePrg" key here must match the key read back by setItemFilePrg, setItemFilePrgCfg
        // and refreshDataPrgCfg.
        inpPrg = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM_PLUS_REFRESH, "FilePrg", false, true);
        inpPrg.setTextFieldSize(180);
        logger.finest("FrmSetFilePrgCfg::createForm:CreateLabel Управляющая программа");

        lTypePrg = new CreateLabel(180, 18, 2, 2," Версия программы:");
        lTypePrg.setFontColor(Color.gray);

        logger.finest("FrmSetFilePrgCfg::createForm:add Управляющая программа");
        jpPrg.add(jchbSendPrg, BorderLayout.NORTH);
        jpPrg.add(inpPrg, BorderLayout.CENTER);
        jpPrg.add(lTypePrg, BorderLayout.SOUTH);

        JPanel jpCfg = new CreateLineBorderBox(240, 84, "Конфигурация");
        logger.finest("FrmSetFilePrgCfg::createForm:CreateCheckBox Конфигурация");

        jchbSendCfg = new CreateCheckBox(180, 18, 4, 2,
                "передать конфигурацию");
        logger.finest("FrmSetFilePrgCfg::createForm:FileInputPanel Конфигурация");

        // Uses the "FileCfg" key, which must match the key read in setItemFileCfg and
        // refreshDataPrgCfg.
        inpCfg = new FileInputPanel (TypeFileInputPanel.TFIP_PREF_PARAM_PLUS_REFRESH, "FileCfg", false, true);
        inpCfg.setTextFieldSize(180);
        logger.finest("FrmSetFilePrgCfg::createForm:CreateLabel Конфигурация");

        lTypeCfg = new CreateLabel(180, 18, 2, 2," Тип конфигурации:");
        lTypeCfg.setFontColor(Color.gray);

        logger.finest("FrmSetFilePrgCfg::createForm:add Конфигурация");
        jpCfg.add(jchbSendCfg, BorderLayout.NORTH);
        jpCfg.add(inpCfg, BorderLayout.CENTER);
        jpCfg.add(lTypeCfg, BorderLayout.SOUTH);


        // Struts of 4 pixels go above, between and below the two boxes.
        jpMain.add(Box.createVerticalStrut(4));
        jpMain.add(jpPrg);
        jpMain.add(Box.createVerticalStrut(4));
        jpMain.add(jpCfg);
        jpMain.add(Box.createVerticalStrut(4));
        logger.finest("FrmSetFilePrgCfg::createForm:add");

        jchbSendCfg.setSelected(!inpCfg.getTextField().equals(""));
        jchbSendPrg.setSelected(!inpPrg.getTextField().equals(""));


    }

    /**
     * Passes the same focus target to both file inputs.
     */
    public void setComponentForFocus( Component focus){
        inpPrg.setComponentForFocus(focus);
        inpCfg.setComponentForFocus(focus);
    }

    /**
     * Missing preference keys give an empty string, so the fields are cleared instead of left
     * stale.
     */
    public void setItemFilePrgCfg(){
        inpPrg.setTextToField(Preferences.userRoot().get("FilePrg", ""));
        inpCfg.setTextToField(Preferences.userRoot().get("FileCfg", ""));
    }

    public void setItemFileCfg(){
        inpCfg.setTextToField(Preferences.userRoot().get("FileCfg", ""));
    }

    public void setItemFilePrg(){
        inpPrg.setTextToField(Preferences.userRoot().get("FilePrg", ""));
    }


    /**
     * Unlike setItemFilePrgCfg, this also rebuilds both labels from the stored paths.
     */
    public void refreshDataPrgCfg(){
        String strFileNamePrg = Preferences.userRoot().get("FilePrg", "");
        String strFileNameCfg = Preferences.userRoot().get("FileCfg", "");

        inpPrg.setTextToField(strFileNamePrg);
        inpCfg.setTextToField(strFileNameCfg);
        // An empty program path shows "не определено"; otherwise the version comes from the file
        // itself.
        lTypePrg.setText(" Версия программы: " +(strFileNamePrg.equals("")?"не определено":ChangeListDevUtilites.getVerPrgByFilePrg(strFileNamePrg)));
        // For example, a configuration path equal to the placeholder text "Обновление
        // bin-файла..." is treated like an empty path and gives " Тип конфигурации: не определено"
        // without reading any file.
        lTypeCfg.setText(" Тип конфигурации: " +
                (strFileNameCfg.equals("") || strFileNameCfg.equals("Обновление bin-файла...")?
                "не определено": ChangeListDevUtilites.getStrTypeByFileCfg(strFileNameCfg)));

    }
}
