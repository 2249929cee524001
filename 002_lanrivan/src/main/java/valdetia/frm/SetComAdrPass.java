/*
 * Builds a Swing panel where the user picks a serial port, a controller address from the project
 * and a six-digit access password. Each choice is saved in user preferences and reported as a
 * status string through a messenger whose observer is the session listener. Picking a new address
 * saves it and tells the address checker to re-check. setChbModeProtocol reads the controller
 * record from the project database through a Reactor Mono, then decides whether the protocol-mode
 * checkbox on the info panel is locked and ticked, and can also pick a firmware file. For a
 * configured address it rebuilds the bin config file and refreshes the firmware label and the
 * address list on other forms, while falseClick keeps the combo handlers from re-entering.
 */
package valdetia.frm;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;

import containers.FrmContainerProgram;

import db.AccessToMSAccess;
import db.command.GetVerApkp;

import sydenex.gui.HintMouseAdapter;
import sydenex.treemenu.MenuNode;

import valdetia.PrefParam;
import valdetia.check.CheckAdrController;
import valdetia.check.CheckSerialPort;
import valdetia.frm.tools.ChangeListDevUtilites;
import valdetia.gui.CreateCheckBox;
import valdetia.gui.CreateComboBox;
import valdetia.gui.CreateLabel;
import valdetia.gui.CreateLineBorderBox;
import valdetia.gui.FieldDigitalPassword;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Observer;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import main.xml.ItemDeviceData;
import main.xml.ListDevFromXML;
import main.xml.TypeDev;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

import utils.ConstantForAll;
import utils.UtilsForAll;
import utils.UtilsRegKey;
import utils.gui.BoxLayoutUtils;
import utils.gui.GUIProgram;

/**
 * Calls SetParam(false), so the panel gets a FlowLayout and no titled border.
 */
public class SetComAdrPass extends SetParam {

    //---- Левая панель -------------------------
    JComboBox<ItemDeviceData> cbCOMport;           // список COM-портов ПК
    JComboBox<ItemDeviceData> cbListAdrAPKP;       // список адресов АПК-ПП в проекте
    private FieldDigitalPassword tfPasswordDev;
    private JLabel lCOMport, lPasswordDev;              // пароль доступа к контроллеру по RS485
    private JCheckBox chbPasswordDev; // не показывать пароль при конфигурировании контроллера
    /**
     * flCheckPortAndAdr is true only while a port or address handler runs; while falseClick is
     * true both combo handlers return at once, so selection changes made from inside a handler are
     * ignored.
     */
    boolean flCheckPortAndAdr = false, falseClick;
    boolean firstStart;
    public String strCOMport = "";                     // строковое обозначение выбранного COM-порта
    /**
     * Starts at 0; set from the chosen list item and saved under preference key adrAPKP; a value
     * of 0 or below selects the item without a bin-file rebuild in setLastDeviceDatabyAdrAPKP.
     */
    public int intAdrAPKP = 0;             // адрес панели при подключении по RS485
    /**
     * Last address item acted on; new selections are compared to it by address, not by object
     * identity.
     */
    private ItemDeviceData lastDeviceData = null;
    // проверка COM-порта и адреса контроллера и их результаты
    CheckSerialPort checkSerialPort;
    CheckAdrController checkAdrController;
    boolean resultCheckPort = false, resultCheckAdr = false;
    /**
     * Reset to null and refilled on each database read in setChbModeProtocol; recreateBinFileCfg
     * later passes it to getFileNameCfg to derive the config file name.
     */
    public GetVerApkp getVersion = null; // версия контроллера, считанная из базы проекта
    ListDevFromXML listDevFromXML = null; // список устройств, сконфигурированных в программе
    /**
     * All status lines and command strings from this panel go out through this messenger to the
     * session observer registered in the constructor.
     */
    private MessengerForSession messenger = new MessengerForSession();
    public Observer listenerGlobalStatus;
    private FrmContainerProgram mainContainer;
    private Logger logger = Logger.getLogger("GlobalLogger");

    /**
     * Widgets must be built by createForm before setListener and setHint attach listeners and
     * hints to them; falseClick is cleared last so the handlers are live only once setup is done.
     */
    SetComAdrPass(FrmContainerProgram mainContainer) {
        super(false);
        this.mainContainer = mainContainer;
        listenerGlobalStatus = mainContainer.containerFormsCommand.frmExecCmd.getListenerForSession();
        messenger.addObserver(listenerGlobalStatus);
        createForm();
        setListener();
        setHint();
        falseClick = false;
    }

    private void setHint() {
        cbListAdrAPKP.addMouseListener(new HintMouseAdapter("Выбор контроллера из списка проекта конфигурации"));
        lCOMport.addMouseListener(new HintMouseAdapter("Выбор COM-порта для подключения к контроллеру"));
        lPasswordDev.addMouseListener(new HintMouseAdapter("Пароль доступа к контроллеру - 6 цифр (доступ к его программированию)"));
    }

    private void setListener() {

        // The checkbox starts selected, matching the '*' echo the field is built with; unchecking
        // sets echo char 0 so the digits are shown.
        chbPasswordDev.addActionListener(e -> {
            if (chbPasswordDev.isSelected()) tfPasswordDev.setEchoChar('*');
            else tfPasswordDev.setEchoChar((char) 0);
            chbPasswordDev.setFocusPainted(false);
        });

        cbCOMport.addItemListener(e -> {
            // A JComboBox fires DESELECTED for the old item and SELECTED for the new one; only the
            // SELECTED event is handled, so each change runs the handler once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                goListenerComPort();
            }
        });

        cbListAdrAPKP.addItemListener(new ComboBoxAdrListener()); // когда меняют адрес в списке

        // The password field reports to the same status listener as the messenger.
        tfPasswordDev.regListener(listenerGlobalStatus);

    }

    /**
     * Left empty: this panel does not change with the selected menu node.
     */
    @Override
    public void setViewItemParam(MenuNode itemNode) {

    }

    // когда меняют адрес в списке
    class ComboBoxAdrListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                goListenerAdrAPKP(event);
            }
        }
    }

    // обработчик COM-порта
    private void goListenerComPort() {
        // Index -1 means no selection and saves nothing; index 0 is treated as no port, so
        // "serialPort" is stored as an empty string, while other entries store the trimmed item
        // name.
        if (falseClick) return;
        flCheckPortAndAdr = true;

        int index = cbCOMport.getSelectedIndex();
        if (index != -1) {
            ItemDeviceData itemDeviceData = cbCOMport.getItemAt(index);
            strCOMport = itemDeviceData.getName();
            strCOMport = strCOMport.trim();
            if (index == 0) strCOMport = "";
            Preferences.userRoot().put("serialPort", strCOMport); // запоминаем настройки в файле
            SetStatusGlobal("COM-порт изменен");
            checkSerialPort.updateModel();
        }

        flCheckPortAndAdr = false;
    }

    /**
     * Example: last address 3 and the new item also 3, so both flags are cleared and nothing else
     * happens; new address 5, so intAdrAPKP becomes 5, is saved as adrAPKP, a status line is
     * posted and the address checker re-checks.
     */
    private void goListenerAdrAPKP(ItemEvent event) {
        // falseClick stays true until the method ends, so selection changes caused by
        // modelSelectedItem do not re-enter either handler; every exit path must clear both flags.
        if (falseClick) return;
        else falseClick = true;
        flCheckPortAndAdr = true;

        ItemDeviceData itemDeviceData = (ItemDeviceData) event.getItem();

        // не реагируем на повторный выбор того же адреса
        if (lastDeviceData != null && (lastDeviceData.getAdr() == itemDeviceData.getAdr())) {
            flCheckPortAndAdr = false;
            falseClick = false;
            return;
        }
        lastDeviceData = itemDeviceData;   // выбранный в комбобоксе адрес контроллера
        intAdrAPKP = lastDeviceData.getAdr();
        Preferences.userRoot().putInt("adrAPKP", intAdrAPKP);

        SetStatusGlobal("Адрес контроллера изменен");

        // проверяем стыковку с контроллером по выбранному из коллекции адресу:
        logger.finest("SetComAdrPass::goListenerAdrAPKP:modelSelectedItem");
        checkAdrController.modelSelectedItem(true);

        flCheckPortAndAdr = false;
        falseClick = false;
    }

    // установка галочки "Режим протокола V7"
    public void setChbModeProtocol(int adrAPKP, Boolean needChangePrefFileProg) {

        // With no project XML the checkbox stays editable and its state comes from preference
        // options_protocol_v7 (default false); with one, the controller record for adrAPKP is read
        // from the project's Access database.
        boolean isRunCfg777 = UtilsForAll.isFileTreeDevXML();
        if (!isRunCfg777) {
            // нет проекта XML - режим протокола берется из настроек
            logger.finest("SetComAdrPass::setChbModeProtocol:isRunCfg777 = false");
            mainContainer.getFrmPanelInfo().enabledModeProtocol(true);
            mainContainer.getFrmPanelInfo().checkModeProtocol(Preferences.userRoot().getBoolean("options_protocol_v7", false));
        } else {
            logger.finest("SetComAdrPass::setChbModeProtocol:isRunCfg777 = true");
            // Opens the database, runs GetVerApkp for the address and closes the connection in
            // finally even if the query throws; with no record the checkbox is opened and unticked
            // right here.
            Mono<GetVerApkp> getVerApkpMono = Mono.fromCallable(() -> {
                AccessToMSAccess accessToMSAccess = null;
                getVersion = null;
                try {
                    accessToMSAccess = new AccessToMSAccess(UtilsRegKey.getFileDBFromProgram());
                    if (accessToMSAccess.getAccess()) {
                        getVersion = (GetVerApkp) new GetVerApkp(null, accessToMSAccess.getConnection(), adrAPKP).go();
                    }
                } finally {
                    if (accessToMSAccess != null) accessToMSAccess.closeAccess();
                }
                if (getVersion == null) enabledModeProtocolOpen();
                return getVersion;
            });
            getVerApkpMono.subscribeOn(Schedulers.elastic());

            // A null from the callable makes the Mono complete empty, so the consumer, and with it
            // setModeVersion, runs only when a record was found.
            getVerApkpMono.subscribe(getVerApkp -> setModeVersion(getVerApkp, needChangePrefFileProg));

        }
    }

    /**
     * Editable and unticked: used when nothing is known about the controller or when the old V7
     * loader constant is set.
     */
    private void enabledModeProtocolOpen() {
        mainContainer.getFrmPanelInfo().enabledModeProtocol(true);
        mainContainer.getFrmPanelInfo().checkModeProtocol( false);
    }

    /**
     * Locks the checkbox so the user cannot change the state set here.
     */
    private void enabledModeProtocolClose(boolean mode) {
        mainContainer.getFrmPanelInfo().enabledModeProtocol(false);
        mainContainer.getFrmPanelInfo().checkModeProtocol(mode);
    }

    private void setModeVersion(GetVerApkp getVerApkp, Boolean needChangePrefFileProg) {
        Logger logger = Logger.getLogger("GlobalLogger");
        if (getVerApkp == null) enabledModeProtocolOpen();

        // The IS_OLD_LOADER_V7 constant overrides the record and keeps the checkbox editable.
        if (ConstantForAll.IS_OLD_LOADER_V7) {
            enabledModeProtocolOpen();
        } else {
            logger.config("SetComAdrPass.setChbModeProtocol: typeDev: " + getVerApkp.getTypeDev());

            // Example: an APKP or KSO type string with mode "5" and V5 mode "2" or "3" locks the
            // box ticked; the same type with V5 mode "0" locks it unticked; an empty type string
            // leaves it editable and unticked.
            if (getVerApkp.getTypeDev().equals("")) enabledModeProtocolOpen();
            else {
                // недоступен для отладки и не установлен для контроллеров старой прошивки
                enabledModeProtocolClose(
                        (getVerApkp.getTypeDev().equals(TypeDev.APKP.getStrVal()) ||
                                getVerApkp.getTypeDev().equals(TypeDev.KSO.getStrVal())) &&
                        getVerApkp.getStrMode().equals("5") &&
                        (getVerApkp.getStrV5Mode().equals("2") ||
                                getVerApkp.getStrV5Mode().equals("3")));
            }
        }

        // при необходимости проекта конфигурации и к.д. отладки
        // - выставляем из настроек файл-прошивку в зависимости от версии панели
        if (needChangePrefFileProg) setPrgFileByPrefs(getVerApkp);

        // выставляем необходимые параметры, полученные из файла конфигурации, если это АПК-ПП
        setLastDeviceDatabyAdrAPKP();

    }

    /**
     * Maps device type and mode to a TypeDev preference key, reads the firmware path stored under
     * it, copies that path to FilePrg and sends CHANGE_FILE_PRG.
     */
    private void setPrgFileByPrefs(GetVerApkp getVerApkp) {
        String strFilePrg = "";
        if (getVerApkp.getTypeDev().equals(TypeDev.APKP.getStrVal())) {
            strFilePrg = TypeDev.APKPv3.getStrPrefFile();
            // The APKPv3 key is the default; each later test checks a different V5 mode, so at
            // most one overrides it. Example: mode "5" with V5 mode "1" gives the APKPvPPU key.
            if (getVerApkp.getStrMode().equals("5") && getVerApkp.getStrV5Mode().equals("0"))
            strFilePrg = TypeDev.APKP.getStrPrefFile();
            if (getVerApkp.getStrMode().equals("5") && getVerApkp.getStrV5Mode().equals("1"))
            strFilePrg = TypeDev.APKPvPPU.getStrPrefFile();
            if (getVerApkp.getStrMode().equals("5") && getVerApkp.getStrV5Mode().equals("2"))
            strFilePrg = TypeDev.APKPv7.getStrPrefFile();
            if (getVerApkp.getStrMode().equals("5") && getVerApkp.getStrV5Mode().equals("3"))
            strFilePrg = TypeDev.APKPv7_2.getStrPrefFile();
        }
        else if (getVerApkp.getTypeDev().equals(TypeDev.KSO.getStrVal())) {
            // KSO with mode "5" and V5 mode "2" uses the KSOv7 key; any other KSO record uses the
            // plain KSO key.
            if (getVerApkp.getStrMode().equals("5") && getVerApkp.getStrV5Mode().equals("2"))
            strFilePrg = TypeDev.KSOv7.getStrPrefFile(); else strFilePrg = TypeDev.KSO.getStrPrefFile();
        }
        else if (getVerApkp.getTypeDev().equals(TypeDev.KSD.getStrVal())) strFilePrg = TypeDev.KSD.getStrPrefFile();
        else if (getVerApkp.getTypeDev().equals(TypeDev.KSOD.getStrVal())) strFilePrg = TypeDev.KSOD.getStrPrefFile();
        // If no path is stored under the key, FilePrg is set to an empty string.
        strFilePrg = Preferences.userRoot().get(strFilePrg, "");
        Preferences.userRoot().put("FilePrg", strFilePrg);
        messenger.putString(CmdForMessenger.CHANGE_FILE_PRG.getStrVal());
    }

    public boolean hasAdrCfg() {
        // есть ли у выбранного адреса устройство в конфигурации
        ItemDeviceData item = (ItemDeviceData) checkAdrController.modelCombo.getSelectedItem();
        // An item whose type string is empty counts as an address with no configured device.
        return !item.getTypeDev().getStrVal().equals("");
    }

    // выставляем необходимые параметры, полученные из файла конфигурации, если это АПК-ПП
    public void setLastDeviceDatabyAdrAPKP() {
        // если нет файла XML проекта конфигурации
        if (!UtilsForAll.isFileTreeDevXML()) return;
        // Scans the project device list for the first entry with the current intAdrAPKP; that
        // entry becomes lastDeviceData and the selected item in the checker's model.
        ArrayList<ItemDeviceData> arrayList = listDevFromXML.getListDev();

        for (ItemDeviceData itemDeviceData : arrayList) {
            if (itemDeviceData.getAdr() == intAdrAPKP) {
                lastDeviceData = itemDeviceData;
                checkAdrController.modelCombo.setSelectedItem(itemDeviceData);
                // The match is selected even for address 0 or below, but only positive addresses
                // rebuild the bin file.
                if (intAdrAPKP > 0)
                    changeItemInListDev();
                return;
            }
        }
        // With no match, the first element of the checker's model becomes both lastDeviceData and
        // the selected item.
        lastDeviceData = checkAdrController.modelCombo.getElementAt(0);
        checkAdrController.modelCombo.setSelectedItem(lastDeviceData);
    }

    /**
     * FileCfg first holds a progress text, and CHANGE_FILE_CFG is sent so observers show it; the
     * rebuild itself is queued with invokeLater to run on the event thread.
     */
    private void changeItemInListDev() {
        // строим bin-файл и выставляем его в качестве файла конфигурации отладчика,
        // а также формируем ведомость адресов МПУ из этого файла
        Preferences.userRoot().put("FileCfg",
                "Обновление bin-файла...");
        messenger.putString(CmdForMessenger.CHANGE_FILE_CFG.getStrVal());

        // A successful rebuild makes setNewFilePrg read FilePrg; a failed one makes it read the
        // device type's own firmware key.
        SwingUtilities.invokeLater(() -> { // в случае перезаписи bin cfg файла и перезаписи файла hex pu40
            // если yesFilePrg == true, параметры устанавливаем из файла прошивки (из настроечного файла)
            // и наоборот
            setNewFilePrg(recreateBinFileCfg());
            // Only APKP devices get an address list built from the new config file; other types
            // get the list emptied, and CHANGE_FILE_PRGCFG is sent after both steps.
            if (lastDeviceData.getTypeDev() == TypeDev.APKP) setNewListPu40(true);
            else setListPu40Empty();
            messenger.putString(CmdForMessenger.CHANGE_FILE_PRGCFG.getStrVal());
        });

    }

    private void setListPu40Empty() {
        // Nothing happens while the program container is not yet available.
        if (GUIProgram.getInstance().getFrmContainerProgram() != null) {
            GUIProgram.getInstance().getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetStrToPu40.setListAdrPu40Empty();
        }
    }

    // пересоздаем bin-файл для выбранного из списка адреса или меняем версию
    private boolean recreateBinFileCfg() {
        // Returns true only when reCreateBinCfg succeeds and the derived config file exists, with
        // links not followed; then FileCfg holds that path and the config-type label is updated.
        // Each failure posts its own status and returns false.
        ChangeListDevUtilites changeListDevUtilites = new ChangeListDevUtilites(lastDeviceData, messenger);
        if (changeListDevUtilites.reCreateBinCfg()) {
            SetStatusGlobal("Bin-файл конфигурации пересоздан успешно");

            // The name is derived from getVersion, the record last read in setChbModeProtocol.
            String strFileNameCfg = changeListDevUtilites.getFileNameCfg(getVersion);
            if (Files.exists(Paths.get(strFileNameCfg), LinkOption.NOFOLLOW_LINKS)) {
                Preferences.userRoot().put("FileCfg",
                        strFileNameCfg);
                if (GUIProgram.getFrmContainerProgram() != null) {
                    GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetFilePrgCfg.getlTypeCfg().setText(" Тип конфигурации: "
                                    + ChangeListDevUtilites.getStrTypeByFileCfg(strFileNameCfg));

                }
                return true;
            } else {
                SetStatusGlobal("Файл конфигурации не найден");
            }
        } else SetStatusGlobal("Ошибка пересоздания файла конфигурации");
        return false;
    }

    // выставление программной прошивки
    // если yesFilePrg == true, файл прошивки берем из настройки "FilePrg",
    // иначе - из настройки для типа устройства
    private void setNewFilePrg(boolean yesFilePrg) {
        // в зависимости от типа выставляем прошивку:
        String strFileNamePrg;
        // An empty path, or a missing program container, leaves the version label unchanged.
        if (!yesFilePrg)
            strFileNamePrg = Preferences.userRoot().get(lastDeviceData.getTypeDev().getStrPrefFile(), "");
        else
            strFileNamePrg = Preferences.userRoot().get("FilePrg", "");
        if (GUIProgram.getInstance().getFrmContainerProgram() != null && (!strFileNamePrg.equals(""))) {
            GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetFilePrgCfg.getlTypePrg().setText(" Версия программы: " +
                    ChangeListDevUtilites.getVerPrgByFilePrg(strFileNamePrg));
        }
    }

    private void setNewListPu40(boolean yesFileCfg) {
        new ChangeListDevUtilites(lastDeviceData, messenger);
        // With false the full address list is shown; with true the list model is built from the
        // file named in preference FileCfg.
        if (!yesFileCfg) {
            if (GUIProgram.getInstance().getFrmContainerProgram() != null)
                GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetStrToPu40.setListAdrPu40Full();
        } else {
            String strFileNameCfg = Preferences.userRoot().get("FileCfg", "");
            DefaultComboBoxModel newModel = ChangeListDevUtilites.getListAdrPu40ComboModel(strFileNameCfg);
            if (GUIProgram.getInstance().getFrmContainerProgram() != null)
                GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.frmSetStrToPu40.setListAdrPu40ByCfg(newModel);
        }
    }

    // создаем контейнер формы
    private void createForm() {

        // Vertical stack: the COM-port row on top, then a bordered address box holding the address
        // combo, the password row and the hide-password checkbox.
        JPanel jpBorder = BoxLayoutUtils.createVerticalPanel();

        //--- определяем расположение элементов на левой панели --------------------------------
        // панель адреса
        JPanel jpListCfg = new CreateLineBorderBox(200, 100, "Адрес контроллера");

        // список адресов контроллера I7
        JPanel jpPassAndCheckPass = BoxLayoutUtils.createVerticalPanel();
        JPanel jpListAdrAPKP = BoxLayoutUtils.createHorizontalPanel();
        cbListAdrAPKP = new CreateComboBox(184, 20);
        cbListAdrAPKP.setName("cbListAdrAPKP");
        jpListAdrAPKP.add(cbListAdrAPKP);

        // пароль доступа к контроллеру и галочка для показа его сим-лов
        JPanel jpPassword = BoxLayoutUtils.createHorizontalPanel();
        lPasswordDev = new CreateLabel(90, 20, 2, 2,
                "Пароль доступа");
        // Arguments: six digits, name PassDev, preset PRESET_PassDev and echo '*', which matches
        // the checkbox selected below.
        tfPasswordDev = new FieldDigitalPassword(6, "PassDev", PrefParam.PRESET_PassDev, '*');
        jpPassword.add(Box.createHorizontalStrut(4));
        jpPassword.add(lPasswordDev);
        jpPassword.add(tfPasswordDev);
        jpPassword.add(Box.createHorizontalStrut(2));
        jpPassword.add(Box.createHorizontalGlue());

        JPanel jpCheckPass = BoxLayoutUtils.createHorizontalPanel();
        chbPasswordDev = new CreateCheckBox(0, 0, 2, 2,
                "Не показывать пароль");
        // Starts checked so that the checkbox agrees with the initial '*' echo.
        chbPasswordDev.setSelected(true);
        jpCheckPass.add(chbPasswordDev);
        jpCheckPass.add(Box.createHorizontalGlue());

        jpPassAndCheckPass.add(Box.createVerticalStrut(5));
        jpPassAndCheckPass.add(jpListAdrAPKP);
        jpPassAndCheckPass.add(Box.createVerticalStrut(10));
        jpPassAndCheckPass.add(jpPassword);
        jpPassAndCheckPass.add(jpCheckPass);
        jpPassAndCheckPass.add(Box.createVerticalGlue());

        jpListCfg.add(jpPassAndCheckPass, BorderLayout.NORTH);

        // список COM-портов
        JPanel jpCOMport = BoxLayoutUtils.createHorizontalPanel();
        lCOMport = new CreateLabel(60, 20, 2, 2,
                "COM-порт:");
        cbCOMport = new CreateComboBox(80, 20);
        jpCOMport.add(Box.createHorizontalStrut(4));
        jpCOMport.add(lCOMport);
        jpCOMport.add(Box.createHorizontalStrut(4));
        jpCOMport.add(cbCOMport);
        jpCOMport.add(Box.createHorizontalGlue());

        jpBorder.add(Box.createVerticalStrut(10));
        jpBorder.add(jpCOMport);
        jpBorder.add(Box.createVerticalStrut(7));
        jpBorder.add(jpListCfg);

        // Goes into this panel's FlowLayout set by SetParam(false).
        add(jpBorder);
    }

    // вывод строк статуса
    private void SetStatusGlobal(String iStr) {
        // Status text is sent with a leading '$', while command strings such as CHANGE_FILE_CFG go
        // out through the same messenger without it.
        iStr = "$" + iStr;
        messenger.putString(iStr);
    }

    /**
     * Gives access to the address checker whose model holds the selected address item.
     */
    public CheckAdrController getCheckAdrController() {
        return checkAdrController;
    }


}
