package valdetia.check;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;

import valdetia.PrefParam;
import valdetia.frm.FrmSetComAdrPass;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;

import main.xml.ItemDeviceData;

import utils.UtilsForAll;

/**
 * Проверка адреса контроллера.
 */
public class CheckAdrController {
    // данные
    private FrmSetComAdrPass frmSetComAdrPass;
    /**
     * Notes sent here reach the form through the observer added in the constructor; text starting
     * with "$" is status for the user, the other strings are commands from CmdForMessenger.
     */
    public MessengerForSession messenger = new MessengerForSession();
    // данные для cbListAdrAPKP
    public  DefaultComboBoxModel<ItemDeviceData> modelCombo;

    /**
     * Shares the "GlobalLogger" logger that FrmSetComAdrPass also uses, so trace lines from both
     * classes go to one place.
     */
    private Logger logger = Logger.getLogger("GlobalLogger");

    public CheckAdrController(FrmSetComAdrPass frmSetComAdrPass) {
        this.frmSetComAdrPass = frmSetComAdrPass;
        this.messenger.addObserver(frmSetComAdrPass.listenerGlobalStatus); // передать реакцию на кнопку формы
        this.modelCombo = new DefaultComboBoxModel<>();
        setUp();
    }

    /**
     *  восстановить адрес
     */
    public void setUp() {
        // Falls back to PrefParam.PRESET_adrAPKP when no "adrAPKP" key has been saved yet.
        frmSetComAdrPass.intAdrAPKP = Preferences.userRoot().getInt("adrAPKP", PrefParam.PRESET_adrAPKP);
    }

    /** управление проверкой с/без вывода сообщения об ошибке
     *
     * @param switcher false - с выводом сообщения об ошибке, true - без вывода
     * @return false - ошибка, true - все ok
     */
    public boolean go(boolean switcher) {
        return adrControllerIsReady(switcher);
    }



    // здесь выполнить все проверки адреса
    private boolean adrControllerIsReady(boolean switcher) {
        // Zero is the "not selected" entry of the combo, so it counts as no address at all.
        if (frmSetComAdrPass.intAdrAPKP == 0) {
            // адрес не должен быть нулевым
            if (!switcher) {
                // The message goes out only when switcher is false; a silent check still returns
                // false.
                messenger.putString("$Не установлен адрес контроллера");
            }
            return false;
        }
        return true;
    }


    /**
     * Установить все параметры набора данных модели comboBox:
     * элемент "не выбран" и адреса 1..64
     */
    public void setFullListAdrInModelCombo() {
            // Index 0 is the "not selected" entry, so address N sits at index N; modelSelectedItem
            // relies on this when it picks an item by address.
            modelCombo.addElement (new ItemDeviceData(0," не выбран"));// "не выбран" для определения параметров подключаемого устройства
        for ( int i=1; i <=64; i++ ) {
            modelCombo.addElement (new ItemDeviceData(i,""));
        }
    }


    /**
     * Выбрать в combobox адрес, сохранённый в настройках
     */
    public void modelSelectedItem(Boolean needChangePrefFileProg) {
        logger.finest("CheckAdrController::modelSelectedItem");
        // Reads the stored preference rather than intAdrAPKP, so an address changed on the form
        // but not yet saved is not selected here.
        int currentAdr = Preferences.userRoot().getInt("adrAPKP", PrefParam.PRESET_adrAPKP); // восстановить адрес по file.pref
        logger.finest("CheckAdrController::modelSelectedItem:setChbModeProtocol");
        // взвести соотв.флаг чекбокса в зависимости от адреса
        frmSetComAdrPass.setChbModeProtocol(currentAdr, needChangePrefFileProg);
        // выбрать текущий адрес в combobox
        modelCombo.setSelectedItem(modelCombo.getElementAt(currentAdr));
        // запретить или разрешить использование cfg-функции в зависимости от адреса
        messenger.putString( UtilsForAll.isFileTreeDevXML()  && frmSetComAdrPass.hasAdrCfg() ?
                             CmdForMessenger.DISABLE_CFG_PARAMS.getStrVal() : CmdForMessenger.ENABLE_CFG_PARAMS.getStrVal());
    }


} // class CheckAdrController
