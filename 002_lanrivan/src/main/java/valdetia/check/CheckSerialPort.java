package valdetia.check;

import comport.SerialPortByJSSC;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;

import valdetia.PrefParam;
import valdetia.frm.FrmSetComAdrPass;

import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;

import main.xml.ItemDeviceData;

/**
 * Установка и проверка всех параметров отображаемых из prefParams
 */
public class CheckSerialPort {

    // данные
    FrmSetComAdrPass frmSetComAdrPass;

    /**
     * Status strings beginning with "$" and commands from CmdForMessenger go to the form through
     * the observer added in the constructor.
     */
    public MessengerForSession messenger = new MessengerForSession();
    // данные для cbCOMport
    public  DefaultComboBoxModel<ItemDeviceData> modelCombo;


    public CheckSerialPort (FrmSetComAdrPass frmSetComAdrPass) {
        this.frmSetComAdrPass = frmSetComAdrPass;
        this.messenger.addObserver(frmSetComAdrPass.listenerGlobalStatus); // передать реакцию на кнопку формы
        setUp();
    }


    /**
     *  восстановить порт
     */
    private void setUp() {
        // The port name is read before updateModel, because setCOMPortInComboBox matches the combo
        // entries against it.
        frmSetComAdrPass.strCOMport = Preferences.userRoot().get("serialPort", PrefParam.PRESET_serialPort);
        updateModel();
    }

    /**
     * Обновить модель combobox, список портов, выбрать текущий порт
     */
    public void updateModel() {
        // The list is rebuilt first, because setFullListCOMPortsInCombo creates a new model and
        // resets the selection to index 0.
        setFullListCOMPortsInCombo();
        setCOMPortInComboBox();
    }


    /** Метод управляет проверкой с/без вывода сообщения об ошибке
     *
     * @param switcher false - без вывода сообщения об ошибке при проверке выбора порта
     * @return false - ошибка, true - все ok
     */
    public boolean go(boolean switcher) {
        // The saved name must match a port that is currently present; a port that was unplugged
        // falls through to comPortIsNotReady.
        String[] portNames = SerialPortByJSSC.getPortNames();
        for (String  iName: portNames) {
            if (Objects.equals(iName, frmSetComAdrPass.getStrCOMport())) {
                // попытаться открыть порт
                if (controlOpenComPortAndSetAdr() ) {
                    // если порт в combobox не выбран - обновить список comPorts
                    if (modelCombo.getIndexOf(modelCombo.getSelectedItem()) == 0) {
                        // установить все параметры comboBox
                        updateModel();
                    }
                    return true;
                }
                // порт есть, но не открылся: причину уже вывел controlOpenComPortAndSetAdr,
                // сообщение "не найден" ее не затирает
                messenger.putString(CmdForMessenger.DISABLE_BUTTON_TERMINATE.getStrVal());
                return false;
            }
        }
        // Only a port that is not present comes here.
        comPortIsNotReady(frmSetComAdrPass.getStrCOMport(),switcher);
        return false;
    }


    /**
     * Сформировать полный список COM-портов
     */
    public void setFullListCOMPortsInCombo() {
        String[] portNames = SerialPortByJSSC.getPortNames(); // ищет порты
        // инициализировать модель
        modelCombo = new DefaultComboBoxModel<>();
        if (portNames.length == 0) {
            // The entry at index 0 reads " нет" when no ports are found and " не выбран"
            // otherwise; names carry a leading space that later lookups remove with trim.
            modelCombo.addElement (new ItemDeviceData(0," нет")); // ответ нет имен портов
        }
        else {
            modelCombo.addElement (new ItemDeviceData(0," не выбран"));
            for (String portName : portNames) {
                modelCombo.addElement(new ItemDeviceData(0, " " + portName));
            }
        }
        // по умолчанию установить первый элемент
        setSelectedIndex(0);
    }


    /**
     * Установить COM-порт из prefParams в combobox
     *
     *  Восстановить из prefParams последний проверенный
     */
    public void setCOMPortInComboBox() {
        String strCOM = frmSetComAdrPass.getStrCOMport(); // восстановить порт. по file.pref
        for ( int i=0; i< modelCombo.getSize(); i++  ) {
            String iStr = modelCombo.getElementAt(i).getName();
            // Entries have a leading space, so they are trimmed before comparing; the stored name
            // comes back already trimmed.
            if (strCOM.equals(iStr.trim())) {
                setSelectedIndex(i);
                return;
            }
        }
        // Index 0 always exists, because setFullListCOMPortsInCombo adds one entry even when no
        // ports are found.
        setSelectedIndex(0); // нет сохраненного или проверенного ранее
    }


    /**
     * Установить выбранную позицию в ComboBox
     * @param index индекс установки выбранной позиции
     */
    public void setSelectedIndex(int index) {
        modelCombo.setSelectedItem(modelCombo.getElementAt(index));
    }


    /**
     * Обработка недоступного COM-порта
     *
     * @param strItemCOM - имя текущего порта
     */
    private void comPortIsNotReady(String strItemCOM, boolean switcher) {
        messenger.putString(CmdForMessenger.DISABLE_BUTTON_TERMINATE.getStrVal());
        setFullListCOMPortsInCombo();
        String iStr;
        // An empty name means no port was ever chosen; any other name means the chosen port is not
        // among those present.
        if(Objects.equals(strItemCOM, "") ) {
            iStr = "$COM-порт не выбран";
        }
        else {
            iStr = "$COM-порт не найден";
        }
        if ( !switcher ) {
            // The empty string is still sent, so the status text is cleared even when the error is
            // not shown.
            iStr = ""; // сообщение об ошибке не выводить
        }
        messenger.putString(iStr);
    }



    /**
     * Открыть выбранный COM-порт
     *
     * @return true - порт открыт, false - ошибка открытия
     */
    private boolean controlOpenComPortAndSetAdr() {
        // An empty result means the port opened; any other text is the error, which is shown with
        // a "$" prefix.
        String result = SerialPortByJSSC.tryOpenSelectedPort(frmSetComAdrPass.getStrCOMport());
        if (Objects.equals(result, "")) {
            // кнопка STOP активна - сообщение не выводить
            if ( frmSetComAdrPass.getEnableBtnTerminate() ) {
                return true;
            }
            else messenger.putString("$COM-порт установлен и проверен");
            return true;
        }
        // ошибка - добавить "$"
        messenger.putString("$" + result);
        return false;
    }


} // class CheckSerialPort
