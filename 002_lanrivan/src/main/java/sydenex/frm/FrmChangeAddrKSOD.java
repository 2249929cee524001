package sydenex.frm;

import containers.FrmContainerProgram;

import sydenex.gui.HintMouseAdapter;

import valdetia.gui.CreateCheckBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import main.xml.ItemDeviceData;

import utils.gui.BoxLayoutUtils;
import utils.gui.FileInputPanel;
import utils.gui.TypeFileInputPanel;

/**
 * Функция "Смена адреса КСО.Д4"
 */
public class FrmChangeAddrKSOD {
    private boolean falseClick = false;
    public JPanel jpMain;
    private JComboBox cbNewAdr;
    public FileInputPanel jtfNumId;
    // Чекбокс для выбора режима установки адреса по идентификационному номеру КСО.Д4
    public CreateCheckBox jchbSetAdrById;

    private DefaultComboBoxModel modelCombo;
    private int intNewAdr = 0; // номер адреса, выбранный пользователем для КСО.Д4

    private FrmContainerProgram mainContainer;

    /**
     * Конструктор с контейнером программы
     */
    FrmChangeAddrKSOD(FrmContainerProgram mainContainer) {
        // The form must be built first, because the lines below attach hints to cbNewAdr and
        // jtfNumId, which createForm creates.
        createForm();

        // createForm does not use mainContainer, so assigning it after the form is built is
        // enough.
        this.mainContainer = mainContainer;

        // установить всплывающие окна-подсказки для элементов на этой форме
        cbNewAdr.addMouseListener(new HintMouseAdapter("Новый адрес КСО.Д4"));
        // для поля с идентификационным номером КСО.Д4
        jtfNumId.setHint("Получение идентификационного номера из КСО.Д4");
    }

    /**
     * This constructor builds the form but leaves mainContainer unset.
     */
    @SuppressWarnings("unused")
    public FrmChangeAddrKSOD() {
        // Only the layout is built here; no hints are attached and there is no container to reach.
        createForm();
    }

    private void createForm() {
        jpMain = new JPanel();
        // границы для jpMain - названием окна FrmChangeAddrKSOD
        Border lBorder = new LineBorder(new Color(152,152,152));
        Border tBorder = new TitledBorder(lBorder, " Смена адреса КСО.Д4 ", TitledBorder.LEFT,
                TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11));
        jpMain.setBorder(tBorder);
        // основная вертикальная панель на окне FrmChangeAddrKSOD
        JPanel vpGlobal = BoxLayoutUtils.createVerticalPanel();

        // горизонтальная панель для Нового адреса на окне FrmChangeAddrKSOD
        JPanel hpNewAdr = BoxLayoutUtils.createHorizontalPanel();
        // метка "Новый адрес" для combobox `ника нового адреса
        JLabel lNewAdr = new JLabel();
        lNewAdr.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lNewAdr.setHorizontalTextPosition(SwingConstants.RIGHT);
        lNewAdr.setHorizontalAlignment(SwingConstants.RIGHT);
        lNewAdr.setText("Новый адрес");
        cbNewAdr = new JComboBox();
        cbNewAdr.setFocusable(false);
        cbNewAdr.setPreferredSize(new Dimension(120, 20));
        cbNewAdr.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cbNewAdr.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // falseClick is set while setListAdrKSOD installs the model, because setModel
                // fires SELECTED events that must not overwrite intNewAdr.
                if (falseClick) return;
                int index = cbNewAdr.getSelectedIndex();
                // An index of -1 means nothing is selected, so there is no item to cast.
                if (index == -1) return;
                // выбранный элемент из cbNewAdr
                ItemDeviceData itemDeviceData = (ItemDeviceData) cbNewAdr.getItemAt(index);
                // установить адрес
                intNewAdr = itemDeviceData.getNum();
                // This keeps the model's selection in step with intNewAdr. If no entry matches,
                // the selection falls back to element 0.
                updateModel();
            }
        });
        modelCombo = new DefaultComboBoxModel();
        // расположить созданные элементы на горизонтальной панели для Нового адреса
        hpNewAdr.add(Box.createHorizontalGlue());
        hpNewAdr.add(lNewAdr);
        hpNewAdr.add(Box.createHorizontalStrut(4));
        hpNewAdr.add(cbNewAdr);
        hpNewAdr.add(Box.createHorizontalStrut(4));

        // горизонтальная панель для метки, поля ID и чекбокса на окне FrmChangeAddrKSOD
        JPanel hpLabelNumId = BoxLayoutUtils.createHorizontalPanel();
        JLabel lNumId = new JLabel();
        lNumId.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lNumId.setHorizontalTextPosition(SwingConstants.LEFT);
        lNumId.setHorizontalAlignment(SwingConstants.LEFT);
        lNumId.setText("Идентификационный номер (ID) КСО.Д4");
        hpLabelNumId.add(Box.createHorizontalStrut(5));
        hpLabelNumId.add(lNumId);
        hpLabelNumId.add(Box.createHorizontalGlue());
        // The ID field starts read-only. Only setSelectAdrByID makes it editable.
        jtfNumId = new FileInputPanel(TypeFileInputPanel.TFIP_NUMID, "", true, false);
        jtfNumId.setTextFieldSize(186);
        jtfNumId.setStyleBold();
        jtfNumId.setReadOnly(true); // поле становится доступным для ввода после выбора чекбокса

        // горизонтальная панель для чекбокса "Установить новый адрес по ID КСО.Д4" на
        // колоночной панели формы FrmChangeAddrKSOD
        JPanel hpChBoxSetAdrByID = BoxLayoutUtils.createHorizontalPanel();
        jchbSetAdrById = new CreateCheckBox(230, 18, 4,
                2, "установить новый адрес по ID КСО.Д4");
        // The checkbox starts cleared to match the read-only state of jtfNumId.
        jchbSetAdrById.setSelected(false); // сброс чекбокса ID
        jchbSetAdrById.addActionListener(e -> {
            // получение выбранного значения чекбокса jchbSetAdrById, false, если сброшен
            setSelectAdrByID(jchbSetAdrById.isSelected());
        });
        hpChBoxSetAdrByID.add(Box.createHorizontalStrut(2));
        hpChBoxSetAdrByID.add(jchbSetAdrById);
        hpChBoxSetAdrByID.add(Box.createHorizontalGlue());

        // добавить созданные элементы на колоночную панель формы
        vpGlobal.add(hpNewAdr);
        vpGlobal.add(Box.createVerticalStrut(10));
        vpGlobal.add(hpLabelNumId);
        vpGlobal.add(jtfNumId);
        vpGlobal.add(hpChBoxSetAdrByID);
        // расположить основную вертикальная панель на основной панели
        jpMain.add(vpGlobal);

        // инициализировать список всех возможных адресов новых устройств ksod
        setListAdrKSOD();
    }

    // включение / выключение установки нового адреса по ID КСО.Д4
    private void setSelectAdrByID(boolean yes) {
        // разрешить или запретить ввод ID
        jtfNumId.setReadOnly(!yes);
        // The field is cleared in both directions, so an ID never survives a mode switch.
        jtfNumId.setTextToField("");
        String str = (yes) ?
                "Введите идентификационный номер устройства в формате:\n" +
                        " \"HH HH HH HH HH HH\", где \"HH\" - число из двух символов в шестнадцатиричном виде" :
                "";
        // The input format hint is shown only when ID mode is turned on. Turning it off clears the
        // result area.
        setTextToArr(str);
        // деактивировать прочие кнопки на форме
        mainContainer.containerFormsCommand.frmExecCmd.setEnabledBtnsFrmChangeAdrKSOD(!yes);
        // фокус теперь на строку для ввода ID
        EventQueue.invokeLater(() -> jtfNumId.setFocus());
    }

    private void setTextToArr(String strText) {
        mainContainer.containerFormsCommand.frmExecCmd.ta_Result.setText(strText);
    }

    // обновить выбранное значение в списке всех возможных адресов новых устройств ksod
    private void updateModel() {
        // выбрать в модели элемент с текущим адресом
        boolean yes = false;
        // This does a linear search by address number. At most 33 entries are checked.
        for (int i = 0; i < modelCombo.getSize(); i++) {
            ItemDeviceData itemDeviceData = (ItemDeviceData) modelCombo.getElementAt(i);
            if (itemDeviceData.getNum() == intNewAdr) {
                modelCombo.setSelectedItem(itemDeviceData);
                yes = true;
                break;
            }
        }
        // If intNewAdr has no matching entry, element 0 (" не выбран") is selected instead.
        if (!yes) {
            modelCombo.setSelectedItem(modelCombo.getElementAt(0));
        }
    }

    // получить новый адрес в виде числа
    public int getIntNewAdr() {
        return intNewAdr;
    }

    /**
     * Инициализация списка всех возможных адресов КСО.Д4
     */
    private void setListAdrKSOD() {
        // защита от вызова действий событием
        falseClick = true;
        // инициализировать таблицу полным списком адресов
        setFullListAdrInModelCombo();
        // обновить последний выбранный номер адреса
        updateModel();
        // The model is filled and its selection set before it is attached. Events from attaching
        // are suppressed by falseClick.
        cbNewAdr.setModel(modelCombo);
        // разрешить автоматически вызывать события для cbNewAdr
        falseClick = false;
    }

    /**
     * Заполнение модели для cbNewAdr адресами
     */
    private void setFullListAdrInModelCombo() {
        // очистить список
        modelCombo.removeAllElements();
        // адрес 0 означает, что адрес не выбран
        modelCombo.addElement(new ItemDeviceData(0, " не выбран"));
        // заполнить весь список номерами
        for (int i = 1; i <= 32; i++) {
            // Addresses run from 1 to 32, so the model holds 33 entries and each entry's index
            // equals its address.
            modelCombo.addElement(new ItemDeviceData(i, ""));
        }
    }

    /**
     * Сбросить выбор адреса КСО.Д4 на "не выбран"
     */
    public void resetAdrKSOD() {
        // сброс выбора КСО.Д4
        intNewAdr = 0;
        // сбросить модель в "не выбран"
        modelCombo.setSelectedItem(modelCombo.getElementAt(0));
    }

    /**
     * Очистить поле ввода ID адреса КСО.Д4
     */
    public void resetIdKSOD() {
        // сбросить ID КСО.Д4
        jtfNumId.setTextToField("");
    }

    /**
     * Проверка строки ID КСО.Д4 на соответствие формату "HH HH HH HH HH HH"
     * @return true, если идентификационный номер КСО.Д4 корректен
     */
    public boolean isIdKSODValid() {
        // проверка идентификационного номера КСО.Д4
        Pattern pattern = Pattern.compile("^[A-Fa-f0-9][A-Fa-f0-9] [A-Fa-f0-9][A-Fa-f0-9] [A-Fa-f0-9][A-Fa-f0-9] [A-Fa-f0-9][A-Fa-f0-9] [A-Fa-f0-9][A-Fa-f0-9] [A-Fa-f0-9][A-Fa-f0-9]$");
        // The whole text must match exactly six two-digit hex groups separated by single spaces,
        // in either case. For example, "0A 1b FF 00 12 3C" is 17 characters and passes, but
        // leading or trailing spaces fail.
        Matcher matcher = pattern.matcher(jtfNumId.getTextField());
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Получение введенного idKSOD
     * @return String - строка idKSOD
     */
    public String getStrIdKSOD() {
        return jtfNumId.getTextField();
    }
}
