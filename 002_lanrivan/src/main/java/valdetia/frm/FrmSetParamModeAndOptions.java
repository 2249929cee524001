/*
 * A settings panel with four checkboxes in two bordered groups. Each box writes its state to the
 * user Preferences root at once in its action listener, with no separate save step. setUpParams
 * reads the same keys back at construction and again each time setViewItemParam shows the panel
 * for a menu node, so the boxes follow values changed elsewhere. The two journal keys are stored
 * inverted, default true, so a key that is absent shows an unticked box.
 */
package valdetia.frm;

import sydenex.gui.HintMouseAdapter;
import sydenex.treemenu.MenuNode;

import valdetia.PrefParam;
import valdetia.gui.CreateCheckBox;
import valdetia.gui.CreateLineBorderBox;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import utils.gui.BoxLayoutUtils;

/**
 * Режимы работы и параметры просмотра журнала. Каждая галочка сразу сохраняется в настройках.
 */
public class FrmSetParamModeAndOptions extends SetParam {

    /**
     * Kept as fields so that setUpParams can set all four from the stored values.
     */
    private CreateCheckBox chbSound;
    private CreateCheckBox chbLogger;
    private CreateCheckBox chbViewEmptyRecords;
    private CreateCheckBox chbDataFilter;

    public FrmSetParamModeAndOptions() {
        super(true);
        JPanel jpBorder = BoxLayoutUtils.createVerticalPanel();

        //=================== режимы  ===========================
        JPanel jpMode = new CreateLineBorderBox(240, 64, "Режимы работы");
        JPanel jpModeItems = BoxLayoutUtils.createVerticalPanel();
        // Each box is 230 wide inside a 240-wide group box. CreateCheckBox widens it further if
        // the text needs more room.
        chbSound = new CreateCheckBox(230, 18, 4, 2, "звуковое сопровождение сеанса");
        // Action events come from user clicks, not from setSelected, so setUpParams refreshing the
        // boxes never writes back to the preferences.
        chbSound.addActionListener(e ->
                Preferences.userRoot().putBoolean(PrefParam.PREF_yesSound_bool, chbSound.isSelected()));
        chbSound.addMouseListener(new HintMouseAdapter("Звуковой сигнал по окончании сеанса связи"));

        chbLogger = new CreateCheckBox(230, 18, 4, 2, "вести протокол работы (log-файл)");
        // UtilsLogger.setupLoggerAndSettings reads this key to choose between LOG_LEVEL and OFF
        // for the logger.
        chbLogger.addActionListener(e ->
                Preferences.userRoot().putBoolean(PrefParam.PREF_yesLogger_bool, chbLogger.isSelected()));
        chbLogger.addMouseListener(new HintMouseAdapter("Запись протокола работы программы в файл"));

        jpModeItems.add(chbSound);
        jpModeItems.add(chbLogger);
        jpMode.add(jpModeItems, BorderLayout.NORTH);

        //=================== журнал  ===========================
        // Readers negate these two keys (absent = true = off), so a ticked box stores false.
        JPanel jpJournal = new CreateLineBorderBox(240, 64, "Просмотр журнала");
        JPanel jpJournalItems = BoxLayoutUtils.createVerticalPanel();
        chbViewEmptyRecords = new CreateCheckBox(230, 18, 4, 2, "показывать записи без данных");
        // Traced: ticking stores false, and setUpParams then shows !false, a ticked box. Unticking
        // stores true, which matches the default.
        chbViewEmptyRecords.addActionListener(e ->
                Preferences.userRoot().putBoolean(PrefParam.PREF_options_view_journal_empty_records,
                        !chbViewEmptyRecords.isSelected()));
        chbViewEmptyRecords.addMouseListener(new HintMouseAdapter("Показывать в таблице журнала записи с данными = 0"));

        chbDataFilter = new CreateCheckBox(230, 18, 4, 2, "выбор записей по дате / времени");
        chbDataFilter.addActionListener(e ->
                Preferences.userRoot().putBoolean(PrefParam.PREF_options_view_journal_data_filter,
                        !chbDataFilter.isSelected()));
        chbDataFilter.addMouseListener(new HintMouseAdapter("Выбор записей журнала по интервалу дат (начало - конец)"));

        jpJournalItems.add(chbViewEmptyRecords);
        jpJournalItems.add(chbDataFilter);
        jpJournal.add(jpJournalItems, BorderLayout.NORTH);

        jpBorder.add(jpMode);
        // Adds a 4-pixel gap between the two groups.
        jpBorder.add(Box.createVerticalStrut(4));
        jpBorder.add(jpJournal);
        add(jpBorder);

        // Runs last because it touches all four boxes, which must already exist.
        setUpParams();
    }

    @Override
    public void setViewItemParam(MenuNode itemNode) {
        // Casts getBorder() to TitledBorder, so the panel's border must be a TitledBorder when
        // this is called. The title comes from the node text.
        setTitleBorder(itemNode.getTextNode(), (TitledBorder) getBorder());
        // Reloads the values each time the panel is shown, so changes made elsewhere appear.
        setUpParams();
        revalidate();
    }

    // значения из настроек
    private void setUpParams() {
        Preferences prefs = Preferences.userRoot();
        chbSound.setSelected(prefs.getBoolean(PrefParam.PREF_yesSound_bool, PrefParam.PRESET_yesSound));
        chbLogger.setSelected(prefs.getBoolean(PrefParam.PREF_yesLogger_bool, PrefParam.PRESET_yesLogger));
        // The default true gives an unticked box when the key has never been stored.
        chbViewEmptyRecords.setSelected(!prefs.getBoolean(PrefParam.PREF_options_view_journal_empty_records, true));
        chbDataFilter.setSelected(!prefs.getBoolean(PrefParam.PREF_options_view_journal_data_filter, true));
    }
}
