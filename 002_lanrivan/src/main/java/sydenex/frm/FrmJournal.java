/*
 * Builds the Swing panel for an event journal: a table in a scroll pane, a top strip with start
 * and end time spinners, and a bottom status bar with a message filter combo box, a text filter
 * field and a total-count label. The constructor first runs $$$setupUI$$$ to create and lay out
 * every component, then adds borders, a hint and the message list for the filter combo, and hides
 * the spinner strip. Callers work through the public fields and through setAllRecords,
 * showTableStatus and showSpinners; showSpinners also reads a flag from the user Preferences.
 */
package sydenex.frm;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import lanrivan.session.ParamForGetJournalV7;

import sydenex.gui.HintMouseAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import utils.gui.TimeSpinnerPanel;

/**
 * Создание формы для отображения журнала событий (таблицы записей журнала)
 */
public class FrmJournal {
    public JTable tableJournal;
    public JPanel pJournal;
    public JPanel pStatus;
    private JLabel lJournalSize;
    public JTextField tfFilter;
    public JComboBox cbFilterByMessage;
    private JPanel jpLabelBox;
    private JLabel lTimeSpinnerStart;
    public TimeSpinnerPanel timeSpinnerStart;
    private JLabel lTimeSpinnerEnd;
    public TimeSpinnerPanel timeSpinnerEnd;
    public JPanel jpPanelWithTimeSpinners;

    private DefaultComboBoxModel modelComboMessage;

    public FrmJournal() {
        // цвет границ
        Border lBorder = new LineBorder(new Color(132, 132, 132));
        // отступ панелей
        Border mBorder = new EmptyBorder(0, 10, 0, 0);

        // Must run before any field is touched, because every component used below is created
        // inside this call.
        $$$setupUI$$$();

        // A CompoundBorder with a null outer border only adds 10 px of empty space on the left.
        jpLabelBox.setBorder(new CompoundBorder(null, mBorder));

        // метка для размера журнала
        mBorder = new EmptyBorder(0, 0, 0, 10);
        lJournalSize.setBorder(new CompoundBorder(null, mBorder));
        lJournalSize.setText("Всего: ...");

        tfFilter.addMouseListener(new HintMouseAdapter("Внимание: фильтр чувствителен к регистру"));

        // панель времени выборки записей в Журнале
        mBorder = new EmptyBorder(0, 7, 0, 0);
        lTimeSpinnerStart.setBorder(new CompoundBorder(null, mBorder));

        // комбобокс фильтра не получает фокус
        cbFilterByMessage.setFocusable(false);

        // заполнить массив и установить в cbFilterByMessage для фильтрации
        modelComboMessage = new DefaultComboBoxModel();
        // The method ends by assigning a new model to modelComboMessage, so the instance created
        // just above is replaced.
        setListOfMessageForModelCombo();

        // This installs the model built by setListOfMessageForModelCombo. It must stay after that
        // call, or the combo would get the replaced instance.
        cbFilterByMessage.setModel(modelComboMessage);

        // спрятать панель с временными пределами записей журнала
        jpPanelWithTimeSpinners.setVisible(false);
    }

    public void addComponent() {
    }

    /**
     * Создание списка сообщений для combobox фильтра по сообщению
     */
    private void setListOfMessageForModelCombo() {
        // очистить список элементов и добавить Сообщение - без фильтра по сообщениям
        modelComboMessage.removeAllElements();
        modelComboMessage.addElement(" все");

        // заполняем массив и выбираем в нем все уникальные значения
        ArrayList<String> array = new ArrayList<String>();
        // The loop starts at index 1, so element 0 of StrMessArray never appears in the filter
        // list.
        for (int i = 1; i < ParamForGetJournalV7.StrMessArray.length; i++) {
            String strItem = ParamForGetJournalV7.StrMessArray[i].trim();
            // удаляем "!", если он стоит на конце
            if (strItem.lastIndexOf("!") == strItem.length() - 1) {
                // Dropping a trailing "!" lets "Reset!" and "Reset" become the same entry, so the
                // duplicate pass below merges them.
                strItem = strItem.substring(0, strItem.length() - 1);
            }
            // добавляем пробел слева
            strItem = " " + strItem;
            // The leading space matches the " все" entry, so every item in the combo is indented
            // the same way.
            array.add(strItem);
        }
        // убираем повторяющиеся значения
        int index = 0;
        // index moves on only when no copy of the current item was found. When a copy is found,
        // remove(Object) deletes the first equal element, which is the one at index itself. The
        // next element then shifts into that slot, and the later copy survives. Trace: [A, B, A]
        // becomes [B, A].
        while (index < array.size()) {
            String item = array.get(index);
            // устанавливаем флаг, что не удалили дубликатов
            Boolean isRemove = false;
            for (int i = index + 1; i < array.size(); i++) {
                String strTemp = array.get(i);
                if (item.equals(strTemp)) {
                    array.remove(strTemp);
                    isRemove = true;
                    break;
                }
            }
            if (!isRemove) {
                index++;
            }
        }
        // сортируем список для  ComboBoxModel по алфавиту
        Collections.sort(array);
        // устанавливаем пункт "все" вначале
        array.add(0, " все");
        // создаём модель из массива
        modelComboMessage = new DefaultComboBoxModel(array.toArray());
        // Selecting " все" means no message filter is applied.
        modelComboMessage.setSelectedItem(modelComboMessage.getElementAt(0));
    }

    /**
     * Устанавливает общий размер журнала
     *
     * @param intSize - общий размер журнала
     */
    public void setAllRecords(int intSize) {
        // Replaces the "Всего: ..." placeholder set during construction with the real count.
        lJournalSize.setText("Всего: " + String.valueOf(intSize));
    }

    /**
     * Показать / скрыть статус-бар таблицы журнала
     */
    public void showTableStatus(boolean yesno) {
        pStatus.setVisible(yesno);
    }

    /**
     * Конструирование пользовательских компонентов формы
     */
    private void createUIComponents() {
        // отступ панелей
        Border mBorder = new EmptyBorder(-4, -3, -5, 0);
        // Runs from $$$setupUI$$$ before layout, because both spinners must exist when they are
        // added to jpPanelWithTimeSpinners. Both are built with the same arguments and hint.
        timeSpinnerStart = new TimeSpinnerPanel("0", "TimeExec", "time", false);
        timeSpinnerStart.setComponentForFocus(null);
        timeSpinnerStart.setHintSave("Сохранить время выполнения скрипта");
        timeSpinnerStart.setBorder(new CompoundBorder(null, mBorder));

        timeSpinnerEnd = new TimeSpinnerPanel("0", "TimeExec", "time", false);
        timeSpinnerEnd.setComponentForFocus(null);
        timeSpinnerEnd.setHintSave("Сохранить время выполнения скрипта");
        timeSpinnerEnd.setBorder(new CompoundBorder(null, mBorder));
    }

    /**
     * Показать / скрыть панель с выбором времени для вывода записей в таблицу журнала
     */
    public void showSpinners(boolean yesno) {
        // настройки
        Preferences prefs = Preferences.userRoot();
        // выбирать записи журнала по временным границам из настроечной панели
        boolean enableDataFilter = !prefs.getBoolean("options_view_journal_data_filter", true);

        // The strip is shown only if the caller asks for it and the stored option allows it.
        jpPanelWithTimeSpinners.setVisible(yesno && enableDataFilter);
    }

    /**
     * Установить дату в спиннер начала записей
     *
     * @param date - дата для обновления
     */
    public void setDateToSpinnerStart(Date date) {
        // Only the start spinner gets a setter here; the end spinner is reached through its public
        // field.
        timeSpinnerStart.setDateToSpinner(date);
    }

    /**
     * Получить метку с размером журнала
     */
    @SuppressWarnings("unused")
    public JLabel getLabelForJournalSize() {
        return lJournalSize;
    }

    /**
     * Method: $$$setupUI$$$
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Called first because timeSpinnerStart and timeSpinnerEnd are added to the strip near the
        // end of this method.
        createUIComponents();
        pJournal = new JPanel();
        // Three rows in one column: row 0 is the spinner strip, row 1 the table, row 2 the status
        // bar.
        pJournal.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        pStatus = new JPanel();
        // Three columns: the filter block, a spacer that takes the spare width, and the size label
        // block.
        pStatus.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        pStatus.setFocusable(false);
        pJournal.add(pStatus, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        pStatus.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        jpLabelBox = new JPanel();
        jpLabelBox.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        // jpLabelBox spans both rows next to panel2, so each label lines up with its input: the
        // message label with cbFilterByMessage, and the address label with tfFilter.
        panel1.add(jpLabelBox, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Фильтр по сообщению:");
        jpLabelBox.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Фильтр по адресу:");
        jpLabelBox.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel2, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        cbFilterByMessage = new JComboBox();
        panel2.add(cbFilterByMessage, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        tfFilter = new JTextField();
        // Gives tfFilter a preferred width of 150 px and lets it grow wider, while the combo above
        // it can only grow.
        panel2.add(tfFilter, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        final Spacer spacer1 = new Spacer();
        pStatus.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        pStatus.add(panel3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        lJournalSize = new JLabel();
        lJournalSize.setBackground(new Color(-1118482));
        lJournalSize.setFocusable(false);
        lJournalSize.setForeground(new Color(-13421773));
        lJournalSize.setRequestFocusEnabled(false);
        lJournalSize.setText("Всего: ...");
        // Minimum, preferred and maximum heights are all 20 px. It sits in row 1 under a vertical
        // spacer, which keeps it at the bottom right of the status bar.
        panel3.add(lJournalSize, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20), 0, false));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        pJournal.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        tableJournal = new JTable();
        // The JTable starts with an empty default model. Callers fill it through the public
        // tableJournal field.
        scrollPane1.setViewportView(tableJournal);
        jpPanelWithTimeSpinners = new JPanel();
        jpPanelWithTimeSpinners.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The strip's height is fixed at 28 px. The constructor hides it until showSpinners makes
        // it visible.
        pJournal.add(jpPanelWithTimeSpinners, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 28), new Dimension(-1, 28), new Dimension(-1, 28), 0, false));
        lTimeSpinnerStart = new JLabel();
        lTimeSpinnerStart.setText("Начало записей:");
        jpPanelWithTimeSpinners.add(lTimeSpinnerStart);
        jpPanelWithTimeSpinners.add(timeSpinnerStart);
        lTimeSpinnerEnd = new JLabel();
        lTimeSpinnerEnd.setText("Конец записей:");
        jpPanelWithTimeSpinners.add(lTimeSpinnerEnd);
        jpPanelWithTimeSpinners.add(timeSpinnerEnd);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the root panel built by $$$setupUI$$$, the same object as the public pJournal
        // field.
        return pJournal;
    }
}
