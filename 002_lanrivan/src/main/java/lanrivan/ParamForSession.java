/*
 * Holds the settings of one exchange session over a serial line: port name, device address,
 * command to run, output and checking modes, read timeout, and extra values for Pu40 and KSOD. The
 * first constructor seeds port, address, sound flag and timeout from the user-root Preferences
 * node, falling back to PrefParam presets, and uses the owning FrmExecCmd as the messenger. The
 * copy constructor builds a per-session object from a global one and shares the same serial port
 * and messenger objects with it. getIntAdrAPKP and setTargetAdr together switch between the stored
 * device address and a target address.
 */
package lanrivan;

import lanrivan.messenger.Messenger;
import lanrivan.typemess.NetMessageType;

import sydenex.frm.FrmExecCmd;

import valdetia.PrefParam;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import jssc.SerialPort;

//######
// класс для передачи параметров в сессию сеанса обмена по сети
//######
public class ParamForSession {

    public static final int NETCOM_MAX_BLK_DATA_SIZE = 47;// максимальный размер данных в блоке данных для одной сессии
    public static final int INT485_MAX_BLK_SIZE = 51; // максимальный размер блока данных для внутреннего интерфейса
    public static final int NETCOM_MAX_BLK_DATA_SIZEv5 = 46;// максимальный размер данных в блоке для APKPv5
    public FrmExecCmd frmExecCmd;                            // ссылка на родительский класс
    String strCOMport = "";                                  // номер COM-порта
    private int intAdrAPKP = 0;                                  // сетевой адрес АПКП
    private ListCmdMsg commandForExecution = ListCmdMsg.NONE;          // выполняемая команда
    public Messenger messenger = null;                            // для передачи информации
    private boolean isSound = false;                               // признак звукового сигнала
    SerialPort serialPort = null;                               // используемый последовательный порт
    private boolean modeWriteSingleCommand = false;                // режим записи единичной команды при обмене
    private boolean modeHideMess = false;                          // режим скрытия сообщений
    private boolean modeExportToFile = false;                      // режим экспорта ответов в файл
    private boolean modeControlOrderMess = false;                      // режим проверки последовательности взведенных сообщений
    private boolean modeControlZeroMess = false;                   // режим проверки сообщений на нули
    private boolean modeClearTextArea = true;                     // режим очистки textArea
    private boolean modePrintInfoAboutCmd = true;                     // режим печати информации о новой команде
    private boolean modeSinglCmd = true;                     // режим выполнения одной команды
    private boolean modeReadWrite = true;                     // режим записи/чтение
    /**
     * Starts as P_NONE, is read and written only through getWaitingMessage/setWaitingMessage, and
     * is not carried over by the copy constructor.
     */
    private NetMessageType typeWaitingMess = NetMessageType.P_NONE;              // признак ожидаемого сообщения для проверки
    private int numPartSession = 0;                       // номер в списке элемента анализации
    private int itemCaretPos = 0;                         // текущая маркерная позиция в textArea
    // параметры для журнала
    private java.util.logging.Level levelLogger = Level.OFF;  // уровень выдачи логов
    /**
     * Starts from the preset, then is overwritten by the stored TimeOutReadCOM preference in the
     * first constructor or by the source's value in the copy constructor.
     */
    private int TimeoutReadFromPort = PrefParam.PRESET_TimeOutReadCOM; // время ожидания ответа в ms из preference
    /**
     * Both flags start false and are not copied by the copy constructor, so a copy must set them
     * again if they are needed.
     */
    private boolean flSaveResult;
    private boolean flViewResult;
    public boolean isFlSaveResult() {
        return flSaveResult;
    }
    public void setFlSaveResult(boolean flSaveResult) {
        this.flSaveResult = flSaveResult;
    }
    public boolean isFlViewResult() {
        return flViewResult;
    }
    public void setFlViewResult(boolean flViewResult) {
        this.flViewResult = flViewResult;
    }

    /**
     * Logger.getLogger returns one shared logger per name, so every instance, copies included,
     * logs to the same "SerialSession" logger.
     */
    private Logger logger = Logger.getLogger("SerialSession");

    public Logger getLogger() {
        return logger;
    }

    /**
     * Declared volatile so that a value set through setFlTerminateByTimeOut in one thread is seen
     * by another thread calling isFlTerminateSeanceByTimeOut without extra locking.
     */
    private volatile boolean flTerminateSeanceByTimeOut = false; // признак прерывания сеанса по таймауту
    // параметры для ПУ-40
    public int intAdrPu40;      // сетевой адрес ПУ-40
    public int numStrPu40;      // номер строки для получения для ПУ-40
    public String strPu40;      // строка ТУ для ПУ-40
    private String strIdKSOD;      // Identity КСОД
    /**
     * Zero means no target is set; any non-zero value takes precedence over intAdrAPKP in
     * getIntAdrAPKP.
     */
    private int intTargetAdr;     // сетевой адрес цели (используется только в при COMSERVER mode)
    //***********************************************************************************
    // конструктор использования по умолчанию
    public ParamForSession(ListCmdMsg iCmd, FrmExecCmd frmExecCmd) {
        commandForExecution = iCmd;
        // The FrmExecCmd is used directly as the Messenger, so messenger and frmExecCmd refer to
        // the same object.
        messenger = frmExecCmd;
        this.frmExecCmd=frmExecCmd;
        // Each value is read from the user-root node under a fixed key; when the key is absent the
        // PrefParam preset is returned, so a first run works with defaults.
        strCOMport = Preferences.userRoot().get("serialPort", PrefParam.PRESET_serialPort);
        intAdrAPKP = Preferences.userRoot().getInt("adrAPKP", PrefParam.PRESET_adrAPKP);
        isSound=Preferences.userRoot().getBoolean("yesSound", PrefParam.PRESET_yesSound);
        TimeoutReadFromPort = Preferences.userRoot().getInt("TimeOutReadCOM", PrefParam.PRESET_TimeOutReadCOM);
    }
    //***********************************************************************************
    // копирующий конструктор
    public ParamForSession(ParamForSession globalParam) {
        // Only the fields listed here are copied; frmExecCmd, modeSinglCmd, modeReadWrite, the
        // waiting message type, the result and timeout flags and the Pu40 and KSOD values keep
        // their declared defaults in the new object.
        strCOMport = globalParam.getStrCOMport();
        // Goes through getIntAdrAPKP, so a source with a target address hands that over as the
        // copy's own device address: source intAdrAPKP 5 with target 12 gives a copy with
        // intAdrAPKP 12 and target 0, and getIntAdrAPKP still returns 12.
        intAdrAPKP = globalParam.getIntAdrAPKP();
        commandForExecution = globalParam.getCommandForExecution();
        messenger = globalParam.getMessenger();
        isSound=globalParam.isSound();
        // Copies the reference, so the source and the copy work with the same SerialPort object.
        serialPort=globalParam.getSerialPort();
        modeHideMess=globalParam.isModeHideMess();
        modeExportToFile=globalParam.modeExportToFile;
        modeControlOrderMess=globalParam.modeControlOrderMess;
        modeControlZeroMess=globalParam.modeControlZeroMess;
        modeClearTextArea=globalParam.modeClearTextArea;
        modeWriteSingleCommand=globalParam.modeWriteSingleCommand;
        numPartSession=globalParam.numPartSession;
        itemCaretPos=globalParam.itemCaretPos;
        levelLogger=globalParam.levelLogger;
        TimeoutReadFromPort=globalParam.TimeoutReadFromPort;
        modePrintInfoAboutCmd=globalParam.modePrintInfoAboutCmd;
        // The target address is reset rather than copied, so the copy addresses the intAdrAPKP
        // value taken above from the source's effective address.
        intTargetAdr=0;
    }
    //***********************************************************************************
    // методы модификации полей данных
    public String getStrCOMport() {
        return strCOMport;
    }

    public void setStrCOMport(String strCOMport) {
        this.strCOMport = strCOMport;
    }

    public int getIntAdrAPKP() {                    // в зависимости от режима прибор работает с конкретной целью или ком.сервером
        // Example: intAdrAPKP 3 with intTargetAdr 0 gives 3; after setTargetAdr(9) it gives 9;
        // setTargetAdr(0) makes it 3 again.
        return (intTargetAdr==0) ? intAdrAPKP : intTargetAdr ;
    }

    /**
     * Sets only the stored device address; while a non-zero target address is set, getIntAdrAPKP
     * keeps returning the target instead.
     */
    public void setIntAdrAPKP(int intAdrAPKP) {
        this.intAdrAPKP = intAdrAPKP;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public void setSerialPort(SerialPort serialPort) {
        this.serialPort=serialPort;
    }

    public SerialPort getSerialPort() {
        return serialPort;
    }

    public boolean isModeHideMess() {
        return modeHideMess;
    }

    public void setModeHideMess(boolean modeHideMess) {
        this.modeHideMess = modeHideMess;
    }

    public ListCmdMsg getCommandForExecution() {
        return commandForExecution;
    }

    public void setCommandForExecution(ListCmdMsg commandForExecution) {
        this.commandForExecution = commandForExecution;
    }

    public boolean isModeExportToFile() {
        return modeExportToFile;
    }

    public void setModeExportToFile(boolean modeExportToFile) {
        this.modeExportToFile = modeExportToFile;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public boolean isModeControlOrderMess() {
        return modeControlOrderMess;
    }

    public void setModeControlOrderMess(boolean modeControlOrderMess) {
        this.modeControlOrderMess = modeControlOrderMess;
    }

    public boolean isModeControlZeroMess() {
        return modeControlZeroMess;
    }

    public void setModeControlZeroMess(boolean modeControlZeroMess) {
        this.modeControlZeroMess = modeControlZeroMess;
    }

    public boolean isModeClearTextArea() {
        return modeClearTextArea;
    }

    public void setModeClearTextArea(boolean modeClearTextArea) {
        this.modeClearTextArea = modeClearTextArea;
    }

    public int getNumPartSession() {
        return numPartSession;
    }

    public void setNumPartSession(int numPartSession) {
        this.numPartSession = numPartSession;
    }

    public int getItemCaretPos() {
        return itemCaretPos;
    }

    public void setItemCaretPos(int itemCaretPos) {
        this.itemCaretPos = itemCaretPos;
    }

    public Level getLevelLogger() {
        return levelLogger;
    }

    public void setLevelLogger(Level levelLogger) {
        this.levelLogger = levelLogger;
    }

    public int getTimeoutReadFromPort() {
        return TimeoutReadFromPort;
    }

    public void setTimeoutReadFromPort(int timeoutReadFromPort) {
        TimeoutReadFromPort = timeoutReadFromPort;
    }

    public boolean getModePrintInfoAboutCmd() {
        return modePrintInfoAboutCmd;
    }

    public void setModePrintInfoAboutCmd(boolean modePrintInfoAboutCmd) {
        this.modePrintInfoAboutCmd = modePrintInfoAboutCmd;
    }

    public boolean isFlTerminateSeanceByTimeOut() {
        return flTerminateSeanceByTimeOut;
    }

    /**
     * Writes the same volatile flag that isFlTerminateSeanceByTimeOut reads, although the two
     * names differ.
     */
    public void setFlTerminateByTimeOut(boolean flTOTerminateON) {
        this.flTerminateSeanceByTimeOut = flTOTerminateON;
    }

    public boolean isModeSinglCmd() {
        return modeSinglCmd;
    }

    public void setModeSinglCmd(boolean modeSinglCmd) {
        this.modeSinglCmd = modeSinglCmd;
    }
    public boolean isModeReadWrite() {
        return modeReadWrite;
    }

    public void setModeReadWrite(boolean modeReadWrite) {
        this.modeReadWrite = modeReadWrite;
    }

    /**
     * The two-argument form leaves strPu40 unchanged, so a string set by an earlier three-argument
     * call stays in place.
     */
    public void setParamForPu40(int intAdrPu40, int numStrPu40) {
        this.intAdrPu40=intAdrPu40;
        this.numStrPu40=numStrPu40;
    }
    public void setParamForPu40(int intAdrPu40, int numStrPu40, String strPu40) {
        this.intAdrPu40=intAdrPu40;
        this.numStrPu40=numStrPu40;
        this.strPu40=strPu40;
    }

    /**
     * numStrPu40 has no getter here; it is reached through the public field.
     */
    public int getIntAdrPu40() {
        return intAdrPu40;
    }

    public String getStrPu40() {
        return strPu40;
    }

    public boolean isModeWriteSingleCommand() {
        return modeWriteSingleCommand;
    }

    public void setModeWriteSingleCommand(boolean modeWriteSingleCommand) {
        this.modeWriteSingleCommand = modeWriteSingleCommand;
    }

    public NetMessageType getWaitingMessage() {
        return typeWaitingMess;
    }

    public void setWaitingMessage(NetMessageType typeMess) {
        this.typeWaitingMess = typeMess;
    }

    public void setIdKSOD(String strIdKSOD) {
        this.strIdKSOD=strIdKSOD;
    }

    public String getStrIdKSOD() {
        return strIdKSOD;
    }

    /**
     * Passing 0 clears the target, so getIntAdrAPKP falls back to intAdrAPKP.
     */
    public void setTargetAdr(int intAdr) {
        this.intTargetAdr=intAdr;
    }
    /**
     * True for any non-zero target, negative values included.
     */
    public boolean isTargetAdr() {
        return (this.intTargetAdr!=0) ;
    }
}
