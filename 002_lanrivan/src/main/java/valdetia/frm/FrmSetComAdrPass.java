package valdetia.frm;

import containers.FrmContainerProgram;

import valdetia.check.CheckAdrController;
import valdetia.check.CheckSerialPort;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

import main.xml.ItemDeviceData;
import main.xml.ListDevFromXML;

import org.jdom2.JDOMException;

import utils.UtilsForAll;

/**
 * Builds the port and address checkers, then loads their combo models into the shared form and the
 * info panel.
 */
public class FrmSetComAdrPass extends SetComAdrPass {

    // данные
    private FrmContainerProgram mainContainer;

    Logger logger;

    FrmSetComAdrPass(FrmContainerProgram mainContainer) {
        super(mainContainer);
        this.mainContainer = mainContainer;

        this.logger = Logger.getLogger("GlobalLogger");
        // Set while the checkers and lists are being built, so that setListAdrDev skips selecting
        // an item and adding the listener.
        falseClick = true;
        // адрес контроллера из настроек
        checkAdrController = new CheckAdrController(this);
        // COM-порт из настроек
        checkSerialPort = new CheckSerialPort(this);

        // загрузить список адресов
        setListAdrDev();
        // выбрать сохраненный адрес, пока слушатели адреса пропускают события
        checkAdrController.modelSelectedItem(false);

        falseClick = false;
    }





    /**
     * Сформировать список КУ
     * Установить все параметры comboBox=cbListAdrAPKP
     */
    private void setListAdrDev() {

        // A fresh model replaces any list the controller already had; index 0 is always a "not
        // selected" entry.
        checkAdrController.modelCombo = new DefaultComboBoxModel<>();
        if ( UtilsForAll.isFileTreeDevXML() ) {
            checkAdrController.modelCombo.addElement(new ItemDeviceData(0, " <не выбран>"));
            fillListAdrDev();
        }
        else { // полный список адресов
            checkAdrController.setFullListAdrInModelCombo();
        }
        if (!falseClick) {
            logger.finest("FrmSetComAdrPass::setListAdrDev:modelSelectedItem");
            // Skipped during construction, where the constructor selects the saved address itself.
            checkAdrController.modelSelectedItem(false);
        }
        cbListAdrAPKP.setEnabled(true);
        mainContainer.getFrmPanelInfo().getCbListAdrAPKPTopInfo().setModel(checkAdrController.modelCombo);
        // установить свойство слушателя
        if (!falseClick) {
            // The listener is added on every call made outside the constructor, so a combo that is
            // reloaded again and again collects duplicate listeners.
            mainContainer.getFrmPanelInfo().getCbListAdrAPKPTopInfo().addItemListener(new ComboBoxAdrListener());
        }
        cbListAdrAPKP.setModel(checkAdrController.modelCombo);
    }


    /**
     * Заполнить список ДС из XML
     *
     * адреса 1..64, для адресов из файла дерева устройств - данные из файла
     */
    private void fillListAdrDev()  {
        // файл дерева устройств
        listDevFromXML = new ListDevFromXML( UtilsForAll.getFileTreeDevXML() );
        try {
            // If the file cannot be parsed, the error is only printed; the list that follows may
            // be empty, and then only bare addresses 1..64 are shown.
            listDevFromXML.createListDev();
        } catch (JDOMException e) {
            e.printStackTrace();
        }

        // установить все необходимые значения
        ArrayList<ItemDeviceData> arrayList = listDevFromXML.getListDev();
        // для каждого адреса наложить данные из файла, если они есть
        for (int i = 1; i <= 64; i++) {
            // Every address from 1 to 64 gets an entry, so the index still equals the address;
            // only the first matching record in the file is used.
            ItemDeviceData itemDeviceData = new ItemDeviceData(i, "");
            for (ItemDeviceData deviceData : arrayList) {
                if (deviceData.getNum() == i) {
                    itemDeviceData = new ItemDeviceData(deviceData);
                    break;
                }
            }
            checkAdrController.modelCombo.addElement(new ItemDeviceData(itemDeviceData));
        }
    }

    /**
     *
     * @return имя COM-порта (без пробела!)
     */
    public String getStrCOMport() {
        return strCOMport.trim();
    }


    /**
     * Проверить ComPort
     * @return false - ошибка, true - все ok
     */
    boolean checkPort(boolean switcher) {
        // While this flag is set, the result of the last check is returned and no new check is
        // run.
        if (flCheckPortAndAdr) {
            return resultCheckPort;
        }
        resultCheckPort = checkSerialPort.go(switcher);
        return resultCheckPort;
    }

    /**
     * Проверить Adr
     * @return false - ошибка, true - все ok
     */
    boolean checkAdr(boolean switcher) {
        if (flCheckPortAndAdr) {
            return resultCheckAdr;
        }
        resultCheckAdr = checkAdrController.go(switcher);
        return resultCheckAdr;
    }


    /**
     * установить все параметры из checkSerialPort
     */
    void setViewItemParam() {
        // This has to be called again after any model rebuild, because CheckSerialPort replaces
        // its model object each time.
        cbCOMport.setModel( checkSerialPort.modelCombo );
    }


    /**
     * Возвращает статус активности кнопки ТERMINATE
     * @return true - кнопка активна (не нажата)
     */
    public boolean getEnableBtnTerminate() {
        return mainContainer.containerFormsCommand.frmExecCmd.isEnabledBtnTerminate();
    }


} // class FrmSetComAdrPass
