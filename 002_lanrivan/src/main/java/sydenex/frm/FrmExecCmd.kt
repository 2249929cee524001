/*
 * Builds a Swing panel that starts, stops and reruns command sessions and shows a journal of
 * results read from a file. The constructor puts the sub-forms, a two-tab pane (progress text and
 * journal table) and one start/stop button on a vertical panel, and wires them to a shared
 * ListenerForForm and to ExecCmd. go() must run before the button or setViewItemParam is used,
 * since it creates execCmd. setBlockInterface and setEnabledBtnTerminate keep the button label,
 * its hint and the main menus in step with the session state. loadTableFromFile reads records on a
 * worker thread, then rebuilds the model, sorter, FilterAction and date spinners on the event
 * thread.
 */
package sydenex.frm

import lanrivan.LanriVanUtils
import lanrivan.messenger.ListenerForSession
import lanrivan.messenger.Messenger

import containers.FrmContainerProgram
import containers.ListNodeMenu

import sydenex.frm.entity.FilterAction
import sydenex.frm.entity.Journal
import sydenex.frm.entity.JournalModel
import sydenex.gui.HintMouseAdapter
import sydenex.treemenu.MenuNode

import valdetia.gui.CreateTextArea

import java.awt.BorderLayout
import java.awt.Color
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.ItemEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import java.util.Scanner
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Logger
import java.util.prefs.Preferences

import javax.swing.Box
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.JSpinner
import javax.swing.JTabbedPane
import javax.swing.JTable
import javax.swing.JTextArea
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.table.TableRowSorter

import kotlin.jvm.JvmField

import main.listener.ListenerForForm

import utils.UtilsForAll
import utils.gui.BoxLayoutUtils
import utils.gui.GUIProgram

// Panel command for viewing session with KSOD/APKP.

class FrmExecCmd(frame: JFrame, mainContainer: FrmContainerProgram) : Messenger
{
    // Window whose closing is intercepted in the constructor so the program does not exit while a
    // session runs.
    @JvmField
    var frame: JFrame

    // Declared nullable but set in the constructor; used for the menu bar, the command tree and
    // the APKP address combo box.
    var mainContainer: FrmContainerProgram?

    @JvmField
    var jpMain: JPanel
    @JvmField
    var ta_Result: JTextArea
    @JvmField
    var btn_Terminate: JButton
    @JvmField
    var jpTextArea: JPanel
    @JvmField
    var jpPrgCfg: JPanel
    @JvmField
    var jpGetCfg: JPanel
    @JvmField
    var jpSetPu40: JPanel
    @JvmField
    var jpChangeAddr: JPanel
    @JvmField
    var jpGetViewJournal: JPanel

    // The one list behind the table: every JournalModel and FilterAction gets this instance, and
    // loading clears and refills it in place.
    var journal = ArrayList<Journal>()
    var modelJournal: JournalModel? = null

    // Rebuilt whenever a new JournalModel is installed, because a sorter is bound to one model.
    private var sorter: TableRowSorter<JournalModel>

    var tableJournal: JTable

    @JvmField
    var jpTabbedPane: JTabbedPane

    @JvmField
    var frmSetFilePrgCfg: FrmSetFilePrgCfg

    private val frmSetGetConfig: FrmSetGetConfig

    @JvmField
    var frmSetStrToPu40: FrmSetStrToPu40

    @JvmField
    var frmChangeAddrKSOD: FrmChangeAddrKSOD

    var frmOptionsViewJournal: FrmOptionsViewJournal

    var frmJournal: FrmJournal

    private var strFileNameByJournal: String? = null

    // Message filter text; empty when the first combo item is selected.
    private var strFilterByMessage = ""
    // Date range bounds for the date filter; both start as null and are first set from the loaded
    // table rows.
    private var dateStart: Date? = null
    private var dateEnd: Date? = null

    // Null until setContentBtnTerminate runs; that method swaps it so the button carries only one
    // hint listener at a time.
    private var hintAdapterBtnTerminate: HintMouseAdapter? = null

    // Session object; while it is null, saving the journal uses address 0.
    @JvmField
    var iSession: LanriVanUtils? = null

    var typeNodeCmd = ListNodeMenu.NONE

    @JvmField
    var titleCmd = ""

    // Признак идёт или нет в данный момент сеанс связи.
    @JvmField
    var flSessionInProcess = false

    // Кнока "Терминатор" блокирует кнопки и меню на время выполнения сеанса
    // поьтому создадим для них процедру.

    var isFlBlockingButtonsAndMenu = false
        // Written only by setBlockInterface.
        private set

    // Признак - идёт выполнение мульти-сеанса.
    var isFlMultiSession = false

    // When true, saving passes an empty file name instead of the name of the journal file opened
    // by hand.
    private var realModeInfoInTable = false
    private var strFileNameOpenJournal = ""

    /** Фильтры для базы данных (для любой таблицы).  */
    private var filterAction: FilterAction? = null

    // Let the spinner listeners skip the change caused by the code setting a date; reset to false
    // just before each such set.
    private var isFirstClickStart: Boolean
    private var isFirstClickEnd: Boolean

    // One listener instance shared by several input fields and returned by getListenerForSession.
    private val listenerForSession: ListenerForSession

    @JvmField
    var lock = ReentrantLock()

    // Created by go(); the button handler and setViewItemParam use it with !!.
    @JvmField
    var execCmd: ExecCmd? = null

    private val logger: Logger = Logger.getLogger("GlobalLogger")

    // Order matters: the shared listener must exist before sub-forms register it, and the table
    // model and sorter are set before tuneTableOfJournal attaches its listeners.
    init {
        this.frame = frame
        isFirstClickStart = false
        isFirstClickEnd = false
        this.mainContainer = mainContainer
        listenerForSession = ListenerForForm(this)

        logger.finest("FrmExecCmd::create:createVerticalPanel")
        jpMain = BoxLayoutUtils.createVerticalPanel()

        jpPrgCfg = JPanel(BorderLayout())
        logger.finest("FrmExecCmd::create:FrmSetFilePrgCfg")
        frmSetFilePrgCfg = FrmSetFilePrgCfg(mainContainer)
        jpPrgCfg.add(frmSetFilePrgCfg.jpMain, BorderLayout.CENTER)

        jpSetPu40 = JPanel(FlowLayout())
        logger.finest("FrmExecCmd::create:FrmSetStrToPu40")
        frmSetStrToPu40 = FrmSetStrToPu40(mainContainer)
        // The item field takes the shared listener and gets placeholder text; the new-string field
        // only takes the listener.
        frmSetStrToPu40.jtfItemStr.regListener(listenerForSession)
        frmSetStrToPu40.jtfItemStr.setTextToField("...")
        frmSetStrToPu40.jtfNewStr.regListener(listenerForSession)
        jpSetPu40.add(frmSetStrToPu40.jpMain)

        jpGetCfg = JPanel(BorderLayout())
        logger.finest("FrmExecCmd::create:FrmSetGetConfig")
        frmSetGetConfig = FrmSetGetConfig(mainContainer)
        jpGetCfg.add(frmSetGetConfig.jpMain, BorderLayout.CENTER)

        jpGetViewJournal = JPanel(BorderLayout())
        logger.finest("FrmExecCmd::create:FrmOptionsViewJournal")
        // initOptionsViewJournal returns the form itself, so the call chains into the assignment.
        frmOptionsViewJournal = FrmOptionsViewJournal().initOptionsViewJournal()
        frmOptionsViewJournal.regListener(listenerForSession)

        logger.finest("FrmExecCmd::create:setComponentForFocus")
        frmJournal = FrmJournal()
        tableJournal = frmJournal.tableJournal
        frmOptionsViewJournal.setComponentForFocus(mainContainer.frmTreeMenuCommand.jtreeMenu)

        frmOptionsViewJournal.btnSaveJournal.addActionListener {
            // The address comes from the session's global parameters or 0 if no session; the name
            // is blank for data loaded in real mode and the opened file otherwise.
            val strResult = frmOptionsViewJournal.saveTableToFile(tableJournal,
                    if (iSession != null) iSession!!.globalParam.intAdrAPKP else 0,
                    if (realModeInfoInTable) "" else strFileNameOpenJournal
            )
            setStatus(strResult)
        }

        frmOptionsViewJournal.btnOpenJournal.addActionListener {
            strFileNameOpenJournal = frmOptionsViewJournal.openFileJournal()

            // An empty name means the user picked no file, so nothing is loaded.
            if (strFileNameOpenJournal == "") {
                setStatus("Файл с журналом не выбран")
                return@addActionListener
            }

            setStatus(strFileNameOpenJournal)
            // Passing false marks the table as loaded from a file, so a later save passes this
            // file name.
            loadTableFromFile(strFileNameOpenJournal, false)
        }

        jpGetViewJournal.add(frmOptionsViewJournal.jpMain, BorderLayout.CENTER)

        jpChangeAddr = JPanel(FlowLayout())
        logger.finest("FrmExecCmd::create:FrmChangeAddrKSOD")
        frmChangeAddrKSOD = FrmChangeAddrKSOD(mainContainer)
        frmChangeAddrKSOD.jtfNumId.regListener(listenerForSession)
        // Unlike the PU-40 item field, this one starts with empty text.
        frmChangeAddrKSOD.jtfNumId.setTextToField("")
        jpChangeAddr.add(frmChangeAddrKSOD.jpMain)

        jpTextArea = JPanel(BorderLayout())
        jpTabbedPane = JTabbedPane()

        logger.finest("FrmExecCmd::create:CreateTextArea")
        val createTextArea = CreateTextArea(true)
        // Tab index 0 is progress and index 1 the journal; the tab listener and the loader both
        // rely on these positions.
        jpTabbedPane.addTab("  Ход выполнения  ", createTextArea)

        logger.finest("FrmExecCmd::create:FrmJournal")
        // An empty model over the shared list is installed at once, so the table and sorter are
        // valid before any file is read.
        modelJournal = JournalModel(journal)
        sorter = TableRowSorter<JournalModel>(modelJournal)
        tableJournal.model = modelJournal
        tableJournal.rowSorter = sorter
        tuneTableOfJournal()
        jpTabbedPane.addTab("  Просмотр результата  ", frmJournal.pJournal)

        btn_Terminate = JButton()
        btn_Terminate.font = Font("Tahoma", Font.PLAIN, 11)

        // на вкладке журнала вместо кнопки сеанса показываем кнопки сохранения/открытия
        jpTabbedPane.addChangeListener {
            // Tab 0 shows only the session button; tab 1 shows save and open instead.
            if (jpTabbedPane.selectedIndex == 0) {
                btn_Terminate.isVisible = true
                frmOptionsViewJournal.btnSaveJournal.isVisible = false
                frmOptionsViewJournal.btnOpenJournal.isVisible = false
            } else {
                btn_Terminate.isVisible = false
                frmOptionsViewJournal.btnSaveJournal.isVisible = true
                frmOptionsViewJournal.btnOpenJournal.isVisible = true
                // Save is enabled only if the current model holds records; for example, after a
                // file with no usable lines it stays disabled.
                frmOptionsViewJournal.btnSaveJournal.isEnabled = modelJournal != null
                        && modelJournal?.journal != null
                        && modelJournal?.journal!!.isNotEmpty()
            }
        }

        jpTextArea.add(jpTabbedPane, BorderLayout.CENTER)
        ta_Result = createTextArea.jTextArea

        val jpButton = JPanel(BorderLayout())
        jpButton.add(btn_Terminate, BorderLayout.SOUTH)

        jpMain.add(jpPrgCfg)
        jpMain.add(jpGetCfg)
        jpMain.add(jpSetPu40)
        jpMain.add(jpChangeAddr)
        jpMain.add(jpGetViewJournal)
        jpMain.add(jpTextArea)
        jpMain.add(Box.createVerticalStrut(5))
        jpMain.add(jpButton)
        jpMain.add(Box.createVerticalGlue())

        // The hint adapter is still null here, and AWT ignores a null listener;
        // setContentBtnTerminate then installs the real hint.
        btn_Terminate.addMouseListener(hintAdapterBtnTerminate)
        // The button starts enabled, so this call leaves isEnable true and sets the label to the
        // stop text.
        setContentBtnTerminate(true)

        btn_Terminate.addActionListener {
            // During a session, a click asks the session to stop rather than starting a new
            // command.
            if (flSessionInProcess) {
                try {
                    iSession!!.setStatusButtonTerminate(true)
                } catch (ex: NullPointerException) {
                    // If the session object is absent, the flag is cleared, the interface unlocked
                    // and the command run again from scratch.
                    flSessionInProcess = false
                    setBlockInterface(false)
                    execCmd!!.goRun()
                }
            } else {
                // With no session running, the click repeats the last command.
                execCmd!!.goOldCommand()
            }
        }

        frame.addWindowListener(object : WindowAdapter() {
            override fun windowClosing(e: WindowEvent) {
                // Closing the window while a session is in progress returns without calling
                // exitFromProgram.
                if (flSessionInProcess) {
                    return
                }
                UtilsForAll.exitFromProgram()
            }
        })
    }

    // Read from the checkboxes on the program/config form each time they are asked for.
    val needSendPrg: Boolean
        get() = frmSetFilePrgCfg.jchbSendPrg.isSelected

    val needSendCfg: Boolean
        get() = frmSetFilePrgCfg.jchbSendCfg.isSelected

    // Sets up single-row selection and header colours, and attaches the filter listeners for
    // address text, both date spinners and the message combo box.
    private fun tuneTableOfJournal() {
        tableJournal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)

        val tableHeader = tableJournal.tableHeader
        tableHeader.background = Color.lightGray
        tableHeader.foreground = Color.black
        tableHeader.isOpaque = false

        frmJournal.tfFilter.document.addDocumentListener(object : DocumentListener {
            override fun changedUpdate(e: DocumentEvent) {
                // Each of the three document events reapplies the address filter with the full
                // current text, so typing, pasting and deleting act alike.
                filterAction!!.goFilterByAddress(frmJournal.tfFilter.text)
            }

            override fun insertUpdate(e: DocumentEvent) {
                filterAction!!.goFilterByAddress(frmJournal.tfFilter.text)
            }

            override fun removeUpdate(e: DocumentEvent) {
                filterAction!!.goFilterByAddress(frmJournal.tfFilter.text)
            }
        })

        // первое изменение спинера вызвано программной установкой даты - пропускаем его
        frmJournal.timeSpinnerStart.getSpinner().addChangeListener {
            if (!isFirstClickStart) {
                isFirstClickStart = true
                return@addChangeListener
            }

            // A date not earlier than now is replaced by the current time, which is written back
            // to the spinner; that write fires this listener again with the corrected value.
            if (isLegalDate(frmJournal.timeSpinnerStart.getSpinner())) {
                dateStart = frmJournal.timeSpinnerStart.getSpinner().value as Date?
            } else {
                dateStart = Date(System.currentTimeMillis())
                frmJournal.timeSpinnerStart.getSpinner().value = dateStart
            }

            // Both bounds go to the filter together, so changing either spinner refilters with the
            // whole range.
            filterAction!!.goFilterByDate(dateStart, dateEnd)
        }

        frmJournal.timeSpinnerEnd.getSpinner().addChangeListener {
            if (!isFirstClickEnd) {
                isFirstClickEnd = true
                return@addChangeListener
            }

            if (isLegalDate(frmJournal.timeSpinnerEnd.getSpinner())) {
                dateEnd = frmJournal.timeSpinnerEnd.getSpinner().value as Date?
            } else {
                dateEnd = Date(System.currentTimeMillis())
                frmJournal.timeSpinnerEnd.getSpinner().value = dateEnd
            }

            filterAction!!.goFilterByDate(dateStart, dateEnd)
        }

        frmJournal.cbFilterByMessage.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED) {
                // Index 0 clears the message filter; index -1, meaning nothing is selected, leaves
                // the filter unchanged.
                val index = frmJournal.cbFilterByMessage.selectedIndex

                if (index != -1) {
                    if (index != 0) {
                        strFilterByMessage = frmJournal.cbFilterByMessage.getItemAt(index).toString().trim()
                    } else {
                        strFilterByMessage = ""
                    }

                    filterAction!!.goFilterByMessage(strFilterByMessage)
                }
            }
        }
    }

    // True only when the spinner date is strictly before now: a date one millisecond ahead gives
    // false.
    private fun isLegalDate(spinner: JSpinner): Boolean {
        return (spinner.value as Date).time < System.currentTimeMillis()
    }

    private fun setStatus(strMessage: String) {
        // The "<html>" prefix makes the status label render the message as HTML.
        GUIProgram.getFrmContainerProgram().getFieldStatus().text = "<html>" + strMessage
    }

    fun setFileNameByJournal(strFileName: String?) {
        strFileNameByJournal = strFileName
    }

    // ================================================================================
    // === Обнуление кнопок после завершения сеанса ===================================
    // ================================================================================
    private fun setEnabledBtnsFrmPu40(yes: Boolean) {
        // When the first PU-40 address item is selected, both save buttons stay disabled, whatever
        // was asked for.
        var yes = yes
        // The first address item never allows saving, so it overrides the argument.
        if (frmSetStrToPu40.cbAdrPu40.selectedIndex == 0) {
            yes = false
        }

        // данные для запроса к ПУ-40
        frmSetStrToPu40.jtfItemStr.setEnabledBtnSave(yes)

        // данные для записи в ПУ-40
        frmSetStrToPu40.jtfNewStr.setEnabledBtnSave(yes)
    }

    // The ID field's save button is enabled only when the set-address-by-ID box is unchecked and
    // enabling was requested.
    fun setEnabledBtnsFrmChangeAdrKSOD(yes: Boolean) {
        // данные для смены адреса КСОД
        frmChangeAddrKSOD.jtfNumId.setEnabledBtnSave(!frmChangeAddrKSOD.jchbSetAdrById.isSelected && yes)
    }

    fun isEnabledBtnTerminate(): Boolean {
        return btn_Terminate.isEnabled
    }

    // Enables or disables the session button together with the PU-40 and KSOD save buttons,
    // refreshes the button label, and resets the command when disabling.
    fun setEnabledBtnTerminate(yes: Boolean) {
        // остальные управленцы для запуска
        // отключены, до окончания сеанса связи.
        btn_Terminate.isEnabled = yes
        setEnabledBtnsFrmPu40(yes)
        setEnabledBtnsFrmChangeAdrKSOD(yes)

        setContentBtnTerminate(false)

        // Disabling the button also resets the command held by execCmd.
        if (!yes) {
            execCmd!!.cmdReset()
        }
    }

    // Sets the label and hint to stop when isEnable is true and to start otherwise; a disabled
    // button always gets the start label.
    fun setContentBtnTerminate(isEnable: Boolean) {
        var isEnable = isEnable
        // правим содержимое кнопки и хелпа -- "Прервать/начать сеанс"
        if (!isEnabledBtnTerminate()) {
            // A disabled button forces the start label and clears the progress text.
            isEnable = false

            // чистим TextArea от static сообщений, когда блокирована кнопка "Терминатор".
            ta_Result.text = ""
        }

        // The old hint adapter is taken off the button and the new one put on.
        btn_Terminate.removeMouseListener(hintAdapterBtnTerminate)
        // The stop label and hint apply only while the button is enabled and isEnable is true.
        if (isEnable) {
            btn_Terminate.text = STOP_SESSION
            hintAdapterBtnTerminate = HintMouseAdapter("Прервать текущий сеанс связи")
        } else {
            btn_Terminate.text = START_SESSION
            hintAdapterBtnTerminate = HintMouseAdapter("Начать новый сеанс связи")
        }
        btn_Terminate.addMouseListener(hintAdapterBtnTerminate)
    }


    // ================================================================================
    // === блокировать кнопки и меню программы во время выполнения сеанса связи =======
    // ================================================================================

    // Нельзя выполнять что-либо и менять порт, скорость и прочее во время
    // выполнения сеанса связи !!
    fun setBlockInterface(yesno: Boolean) {
        // кнопка запуск
        setContentBtnTerminate(yesno)

        // Records the lock state so other code can read it through the public getter.
        isFlBlockingButtonsAndMenu = yesno

        // кнопки главного меню
        setEnabledMenuBar(yesno)
    }

    // Блокировать меню в то время когда идёт выполнение сеанса связи.
    private fun setEnabledMenuBar(yesno: Boolean) {
        // Passing true disables every top-level menu, and false enables them again.
        val iCount = mainContainer!!.menu.menuBar.menuCount

        for (i in 0..iCount - 1) {
            mainContainer!!.menu.menuBar.getMenu(i).isEnabled = !yesno
        }
    }


    // Вывод на экран параметров из выбранной команды.
    fun setViewItemParam(itemNode: MenuNode?) {
        // Passes the chosen menu node to the command runner, which shows that command's
        // parameters.
        execCmd!!.setNewCommand(itemNode)
    }

    // Reports the end of the progress text as the caret position, so new output goes after what is
    // there.
    override fun getCaretPosition(): Int {
        return ta_Result.text.length
    }

    override fun getListenerForSession(): ListenerForSession {
        return listenerForSession
    }

    // === продолжение работы с Session ==================================
    fun goContinue() {
        // Needs a session object; resumes the session's current command.
        iSession!!.goCommandContinue()
    }

    // === Начало работы с Session =======================================
    fun go(): FrmExecCmd {
        // Each call replaces execCmd with a new ExecCmd bound to this panel and starts it;
        // returning this allows chaining after construction.
        execCmd = ExecCmd(this)
        execCmd!!.goRun()
        return this
    }

    // The selected index of the config type combo box, with -1 when nothing is selected.
    val itemTypeCfg: Int
        get() = frmSetGetConfig.cbTypeCfg.selectedIndex

    // ================================================================================
    // === запрашиваем новый адрес от формы с адресами КСОД ===========================
    // ================================================================================
    val itemNewAdrKSOD: Int
        get() = frmChangeAddrKSOD.intNewAdr

    // ================================================================================
    // === сброс адреса ===============================================================
    // ================================================================================
    fun resetAdrKSOD() {
        // Both reset methods hand the work to the KSOD address form.
        frmChangeAddrKSOD.resetAdrKSOD()
    }

    // ================================================================================
    // === предоставляем id обнулить ==================================================
    // ================================================================================
    fun resetIdKSOD() {
        frmChangeAddrKSOD.resetIdKSOD()
    }

    // если true значит режим запрос Id, если false то устанавливаем адрес
    val isModeGetId: Boolean
        get() = !frmChangeAddrKSOD.jchbSetAdrById.isSelected

    // ================================================================================
    // === получить данные из формы ===================================================
    // ================================================================================
    val isIdValid: Boolean
        get() = frmChangeAddrKSOD.isIdKSODValid

    // Forwarded from the KSOD address form unchanged.
    val strIdKSOD: String
        get() {
            return frmChangeAddrKSOD.strIdKSOD
        }

    // Clears the table and filters, disables controls, then reads the file on a worker thread and
    // installs the results on the event thread; realMode decides what file name a later save uses.
    fun loadTableFromFile(strFileName: String?, realMode: Boolean) {

        GUIProgram.showProcessBar(true)


        realModeInfoInTable = realMode

        val f = File(strFileName)

        // делаем очистку JTable: модели, фильтров и главного файла
        // notify listeners of the change
        journal.clear()
        // Notifying after the clear makes the table show empty at once, before the worker thread
        // starts.
        modelJournal!!.fireTableDataChanged()


        // Делаем сброс фильтров.
        frmJournal.cbFilterByMessage.selectedIndex = 0
        // Filters are reset before loading, so old criteria are not applied to the new data.
        frmJournal.tfFilter.text = ""

        // Controls stay disabled until the worker's finally block schedules their re-enabling.
        enableControlComponent(false)

        GUIProgram.showProcessBar(true)

        var someThread: Thread? = null

        // Reading the file runs on a separate thread into a list of its own; the journal, the table
        // and the spinners are then updated on the event thread. The controls are disabled before
        // the thread starts and re-enabled from its finally block.
        someThread = Thread(Runnable {

            var countProcess = 0

            // получить настройки пользователя
            val prefs = Preferences.userRoot()
            // Both preferences default to true, so with nothing stored both flags come out false:
            // zero-data records are skipped and the data filter is off.
            val viewEmptyRecords = !prefs.getBoolean("options_view_journal_empty_records", true)
            val enableDataFilter = !prefs.getBoolean("options_view_journal_data_filter", true)

            // Only FileNotFoundException is caught; other errors still reach the finally block
            // that re-enables controls.
            try {
                // use java.util.Scanner to tokenize the content of a file
                Scanner(f).use { input ->

                    var countRec = 0
                    var itemRec: Journal
                    // Records go into a local list first, so the worker thread never changes the
                    // list the table is displaying.
                    val records = ArrayList<Journal>()

                    // Each line of the file that is not blank becomes one Journal record, and the
                    // loop stops at the first call where hasNext finds no more tokens.
                    while (input.hasNext()) {
                        // hasNext skips whitespace, so once only blank lines remain the loop
                        // stops; blank lines met earlier are skipped here.
                        val line = input.nextLine()
                        if (line.isBlank())
                            continue
                        itemRec = Journal(line)

                        // data = 0 не добавлять или добавлять ?
                        if (Journal.checkZeroData(itemRec) && !viewEmptyRecords)
                            // Records flagged by checkZeroData are dropped unless empty records
                            // were turned on in the preferences.
                            continue

                        records.add(itemRec)

                        // индикатор обновляем только на каждой тысячной записи
                        countProcess++

                        if (countProcess % 1000 == 0) {
                            // The progress bar is updated every thousand kept records: 2500
                            // records give updates at 1000 and 2000.
                            GUIProgram.showProcessBar(true, countProcess)
                        }
                    }

                    // set Value for DataProgressBar as 0
                    GUIProgram.showProcessBar(true, 0)

                    // Every change to the journal, model and widgets after reading happens on the
                    // event thread.
                    SwingUtilities.invokeLater {
                        journal.addAll(records)

                        // An empty result keeps the earlier model and only hides the spinners.
                        if (!journal.isEmpty()) {
                            // Switching to the journal tab triggers the tab listener, which shows
                            // and enables the save and open buttons.
                            jpTabbedPane.setSelectedIndex(1)

                            // create the model and update the table
                            modelJournal = JournalModel(journal)

                            // A new sorter goes with the new model; the old sorter would still
                            // refer to the previous model.
                            sorter = TableRowSorter<JournalModel>(modelJournal)
                            tableJournal.model = modelJournal
                            tableJournal.rowSorter = sorter

                            // show service controls panel for JTable
                            frmJournal.showTableStatus(true)

                            // запускаем фильтрацию, если мы разрешили
                            // делать фильтр по полю "data" с избавлением
                            // от всех записей, которые получились с данными = 0

                            filterAction = FilterAction(tableJournal, journal,
                                    frmJournal.labelForJournalSize,
                                    enableDataFilter)
                            // FilterAction is created only here, so the filter listeners work once
                            // a non-empty journal has been loaded.
                            frmJournal.showSpinners(true)

                            // for SpinnerDateModel
                            if (tableJournal.rowCount > 0) {
                                // Спинеры для выбора диапазона дат
                                isFirstClickStart = false
                                // Column 1 holds the record date; the first row gives the start of
                                // the range, and the flag is cleared first so the spinner change
                                // made by this set is skipped.
                                dateStart = tableJournal.getValueAt(0, 1) as Date?
                                frmJournal.timeSpinnerStart.setDateToSpinner(dateStart)

                                // The last row gives the end of the range, with the same flag
                                // reset before setting the spinner.
                                isFirstClickEnd = false
                                dateEnd = tableJournal.getValueAt(
                                        tableJournal.rowCount - 1, 1) as Date?
                                frmJournal.timeSpinnerEnd.setDateToSpinner(dateEnd)

                                GUIProgram.setSizeColumnForJournal()
                                // The row count is taken after the sorter and filter are
                                // installed.
                                frmJournal.setAllRecords(tableJournal.rowCount)
                            }
                        } else {
                            // With no records the date range controls are hidden.
                            frmJournal.showSpinners(false)
                        }

                    }
                }

            } catch (fe: FileNotFoundException) {
                fe.printStackTrace()
                // The error message goes to the status label on the event thread.
                SwingUtilities.invokeLater { setStatus("Ошибка открытия файла с журналом!") }
            } finally {
                // Runs after both success and error, so the progress bar is always hidden and the
                // controls re-enabled.
                GUIProgram.showProcessBar(false)

                // Re-enabling is queued after the invokeLater that fills the table, so the
                // controls come back once the results are shown.
                SwingUtilities.invokeLater { enableControlComponent(true) }
            }
        })

        // The method returns at once; results appear later through the event thread.
        someThread!!.start()
    }

    // ================================================================================
    // === контроль за компонентами на время чтения из файла ==========================
    // ================================================================================
    private fun enableControlComponent(yesno: Boolean) {
        // Turns the journal buttons, filters, tabs, command tree, address list and main menu items
        // on or off together while a file loads.
        frmOptionsViewJournal.btnSaveJournal.isEnabled = yesno
        frmOptionsViewJournal.btnOpenJournal.isEnabled = yesno
        frmOptionsViewJournal.chbSaveFile.isEnabled = yesno
        frmOptionsViewJournal.chbViewResult.isEnabled = yesno
        frmJournal.cbFilterByMessage.isEnabled = yesno
        frmJournal.tfFilter.isEnabled = yesno

        jpTabbedPane.isEnabled = yesno
        // The command tree and the APKP address list are locked too, so no command can start
        // during loading.
        mainContainer!!.frmTreeMenuCommand.jtreeMenu.isEnabled = yesno
        mainContainer!!.frmPanelInfo.cbListAdrAPKPTopInfo.isEnabled = yesno

        // Exit and navigation menu items are included in the lock.
        mainContainer!!.menu.menuExit.isEnabled = yesno
        mainContainer!!.menu.menuGoToCommand.isEnabled = yesno
        mainContainer!!.menu.menuGoToOptions.isEnabled = yesno
    }


    // The two labels setContentBtnTerminate puts on the session button.
    companion object {

        private val START_SESSION = "Начать сеанс"
        private val STOP_SESSION = "Прервать сеанс"
    }

}
