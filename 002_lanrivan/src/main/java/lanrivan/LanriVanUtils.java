package lanrivan;

import lanrivan.factoryexec.CRCControlCfg;
import lanrivan.factoryexec.CRCControlPrg;
import lanrivan.factoryexec.EmptySession;
import lanrivan.factoryexec.IdKSODReciev;
import lanrivan.factoryexec.LockUnlockController;
import lanrivan.factoryexec.SetEndCfgPrg;
import lanrivan.factoryexec.SetSystemTime;
import lanrivan.factoryexec.StartMultiSessionAndEmptyBuffer;
import lanrivan.factoryexec.VersionControlPrg;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typemess.TpNumVer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.prefs.Preferences;

import org.apache.commons.io.FileUtils;

import structure.BinFileCfg;

import utils.ConstantForAll;
import utils.Sound;

/**
 * Общие методы для выполнения и контроля коммуникационной сессии
 *
 */
public abstract class LanriVanUtils extends LanriVanGui implements ICOMSessionButtonTermtnate {

    /**
     * Признак старого(алгоритмического) сеанса выполнения сеанса связи
     */
    protected boolean isOldSessionActive = false;
    /**
     * Признак ошибки выполнения сеанса
     */
    public boolean isSessionError = false;
    /**
     * Общий размер буфера команды чтения или записи
     */
    protected int sizeBuffer = 0;
    /**
     * Ссылка на конфигурационный файл
     */
    protected BinFileCfg binFileCfg = null;
    /**
     * Тип версии подключенного КСО
     */
    public static TpNumVer currentNumVer;

    /**
     * Конструктор с подключением интерфейса обмена с рабочим потоком
     *
     * @param param интерфейс параметров сессии
     */
    LanriVanUtils(ParamForSession param) {
        super(param);
    }

    /**
     * Метод объявления команды
     */
    abstract public void goCommand();

    /**
     * Метод возврата в команду после приостановки выполнения
     */
    abstract public void goCommandContinue();

    /**
     * Метод изменения кнопки терминации сеанса
     *
     * @param modeEnabled признак состояния кнопки
     */
    @Override
    abstract public void setStatusButtonTerminate(boolean modeEnabled);

    /**
     * Метод контроля состояния кнопки терминации сеанса
     *
     * @return признак состояния кнопки
     */
    @Override
    abstract public boolean isStatusButtonTerminate();

    /**
     * Метод выполнения действий после завершения сессии с ошибкой не зависящей от версии контроллера
     */
    protected void breakSession() {
        // The error flag is set before the stop message, so anything reacting to that message
        // already sees the failure.
        isSessionError = true;
        sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
        new EmptySession(globalParam).go();
    }

    /**
     * Метод выполнения действий после завершения сессии с OK не зависящей от версии контроллера
     */
    protected void endItemSession() {
        sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
        printTime("Конец сеанса");
        // Success ends with the OK sound and button unblocking before the empty session runs; the
        // error path in breakSession skips this step.
        goFinishSession(true);
        new EmptySession(globalParam).go();
    }

    /**
     * Метод разблокировки кнопок и пунктов меню, установки признака окончания сессии,
     * звукового сигнала окончания сессии
     */
    protected void goFinishSession(boolean modeFinish) {
        // The sound finishes playing before the finish and unblock messages reach the form,
        // because join waits for it.
        if (modeFinish) {
            if (globalParam.isSound()) {
                Sound.playSoundFromResource(ConstantForAll.SOUND_OK).join();
            }
        } else if (globalParam.isSound()) {
            Sound.playSoundFromResource(ConstantForAll.SOUND_ERR).join();
        }
        sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
        sendMessageToForm(CmdForMessenger.UNBLOCKING_BUTTONS_AND_MENU.getStrVal());
    }

    /**
     * Метод выполнения действий перед началом сессии с новой командой
     */
    protected void beginItemSession() {
        sendMessageToForm(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
        printTime("Начало сеанса");
        // The input buffer is emptied before each new command so stale bytes from a previous
        // exchange are not read as replies.
        goEmptyReadBuffer();
    }

    /**
     * Метод запуска новой сессии для опустошения входного буфера
     */
    private void goEmptyReadBuffer() {
        new StartMultiSessionAndEmptyBuffer(globalParam).go();
    }

    /**
     * Метод вывода результата выполнения подкоманды
     *
     * @param result результат по контролю результата выполнения
     */
    protected void controlResult(boolean result) {
        if (result) {
            messenger.putString(new ArgForMessenger("Ok!", true, true, globalParam.getItemCaretPos()));
        } else {
            messenger.putString(new ArgForMessenger("Ошибка!", true, true, globalParam.getItemCaretPos()));
        }
    }

    /**
     * Метод выполнения действий после завершения сессии с OK
     */
    protected void endItemPart() {
        sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
    }

    /**
     * Метод идентификации версии загрузочного кода КСО как 7
     *
     * @return признак версии 7
     */
    public static boolean isAPKPv7() {
        // Matches any version string containing "7.", including "7.2.", so isAPKPv7_2 is a
        // narrower case of this check.
        return (currentNumVer != null && currentNumVer.getNumVer().contains("7."));
    }

    public static boolean isAPKPv7_2() {
        return (currentNumVer != null && currentNumVer.getNumVer().contains("7.2."));
    }

    /**
     * Метод контроля версии контроллера
     *
     * @param intVer требуемая версия
     */
    protected void goControlVersion(int intVer) {
        // The shared static version is cleared before querying, so a failed query leaves it null
        // and both version predicates return false.
        currentNumVer = null;
        VersionControlPrg versionControl = new VersionControlPrg(globalParam);
        // The flag stays set until the sub-session reports finished; the busy loop yields the
        // thread rather than sleeping.
        isOldSessionActive = true;
        if (!versionControl.isVersionIsCorrect(intVer)) {
            sendMessageToForm("Ошибка определения версии!");
            sendMessageToForm("Выполнение сеанса связи остановлено!");
            isSessionError = true;
        }
        while (!versionControl.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
    }

    /**
     * Метод получения и контроля версии контроллера
     *
     * @param intVer версия контроллера
     */
    protected void goGetControlVersion(int intVer) {
        currentNumVer = null;
        VersionControlPrg versionControl = new VersionControlPrg(globalParam);
        isOldSessionActive = true;
        // A null result marks the session as failed; the version stays null for later isAPKPv7
        // checks.
        currentNumVer = versionControl.getVersionAndControlCorrect(intVer);
        if (currentNumVer == null) {
            sendMessageToForm("Ошибка определения версии!");
            sendMessageToForm("Выполнение сеанса связи остановлено!");
            isSessionError = true;
        }
        while (!versionControl.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
    }

    /**
     * Метод контроля версии контроллера по типу конфигурации
     *
     * @param intTypeCfg тип конфигурации
     */
    protected int goControlVersionByTypeCfg(int intTypeCfg) {
        VersionControlPrg versionControl = new VersionControlPrg(globalParam);
        isOldSessionActive = true;
        int numVer = versionControl.isVersionIsCorrectByTypeCfg(intTypeCfg);
        // -1 signals an unrecognised version and is still returned to the caller after the error
        // flag is set.
        if (numVer == -1) {
            isSessionError = true;
        }
        while (!versionControl.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
        return numVer;
    }

    /**
     * Метод контроля идентификации типа программы
     *
     * @param modePrgCfg режим программы
     */
    protected boolean goIsStatus(int modePrgCfg, boolean result, boolean modeWait) {
        VersionControlPrg versionControl = new VersionControlPrg(globalParam);
        isOldSessionActive = true;
        boolean status = versionControl.isStatus(modePrgCfg, result, modeWait);
        while (!versionControl.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
        return status;
    }

    /**
     * Метод чтения IdKSOD
     *
     * @return IdKSOD
     */
    protected String goLoadIdKSOD() {
        IdKSODReciev idKSODReciev = new IdKSODReciev(globalParam);
        // The sub-session is started before the flag is raised, so the flag covers only the wait
        // for it to finish.
        idKSODReciev.go();
        isOldSessionActive = true;
        while (!idKSODReciev.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
        // An empty ID means nothing was received; the ID is otherwise copied into the address form
        // field and returned.
        if (!Objects.equals(idKSODReciev.getStrIdKSOD(), "")) {
            sendMessageToForm("Получен ID КСО.Д4: " + idKSODReciev.getStrIdKSOD());
            globalParam.frmExecCmd.frmChangeAddrKSOD.jtfNumId.setTextToField(idKSODReciev.getStrIdKSOD());
            return idKSODReciev.getStrIdKSOD();
        }
        sendMessageToForm("Ошибка: ID от КСО.Д4 не получен");
        return  "";
    }

    /**
     * Метод установки системного времени
     */
    protected void goSetSystemTime() {
        new SetSystemTime(globalParam).go();
    }

    /**
     * Метод завершения режима конфигурирования
     */
    protected void goEndWorkPrgCfg(int modePrgCfg) {
        SetEndCfgPrg endPrgCfg = new SetEndCfgPrg(globalParam);
        isOldSessionActive = true;
        endPrgCfg.goEnd(modePrgCfg);
        isOldSessionActive = false;
    }

    /**
     * Метод блокировки работы контроллера
     */
    protected boolean goLockController() {
        LockUnlockController lockController = new LockUnlockController(globalParam);
        isOldSessionActive = true;
        lockController.goLock();
        // Status is checked against the locked state 1; the unlock method checks for 0.
        boolean status = lockController.isLock(1, true);
        while (!lockController.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
        return status;
    }

    /**
     * Метод разблокировки работы контроллера
     */
    protected boolean goUnLockController() {
        LockUnlockController unlockController = new LockUnlockController(globalParam);
        isOldSessionActive = true;
        unlockController.goUnLock();
        boolean status = unlockController.isLock(0, true);
        while (!unlockController.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;
        return status;
    }

    /**
     * Метод включения режим конфигурирования
     *
     * @param modePrgCfg код режима конфигурирования
     */
    protected void goSetWorkPrgCfg(int modePrgCfg) {
        SetEndCfgPrg endPrgCfg = new SetEndCfgPrg(globalParam);
        isOldSessionActive = true;
        endPrgCfg.goSet(modePrgCfg);
        isOldSessionActive = false;
    }

    /**
     * Метод проверки файла конфигурации КСО.Д4
     *
     * @param cfgFileName наименование файла
     */
    protected boolean checkCRC(String cfgFileName) {
        isOldSessionActive = true;
        // The controller CRC is read first and the file sum second; both print to the form in that
        // order.
        short crcCfg = new CRCControlCfg(globalParam).controlCRCConfiguration();
        short crcFile = getCRCFile(cfgFileName, 0);
        // Only a mismatch is reported; both branches clear isOldSessionActive before returning.
        if (crcCfg != crcFile) {
            sendMessageToForm(" Ошибка: CRC не совпадают");
            isOldSessionActive = false;
            return false;
        }
        isOldSessionActive = false;
        return true;
    }

    /**
     * Метод проверки файла программы КСО.Д4
     *
     * @param prgFileName наименование файла
     */
    protected boolean checkCRCPrg(String prgFileName) {
        isOldSessionActive = true;
        short crcPrg = new CRCControlPrg(globalParam).controlCRCPrg();
        // The program checksum skips the first 4096 bytes of the file, while the configuration
        // checksum starts at byte 0.
        short crcFile = getCRCFile(prgFileName, 4096);
        if (crcPrg != crcFile) {
            sendMessageToForm(" Ошибка: CRC не совпадают");
            isOldSessionActive = false;
            return false;
        }
        isOldSessionActive = false;
        return true;
    }

    /**
     * Метод чтения CRC файла
     *
     * @param cfgFileName имя файла с путем
     * @param intShift смещение начала подсчета в файле
     * @return сумма CRC
     */
    private short getCRCFile(String cfgFileName, int intShift) {

        File fileCfg = new File(cfgFileName);
        // A missing file yields CRC 0 after printing the error, so the caller's comparison can
        // still match a device CRC of 0.
        if (!Files.exists(Paths.get(fileCfg.toURI()), LinkOption.NOFOLLOW_LINKS)) {
            sendMessageToForm(" -> Ошибка доступа к файлу: " + cfgFileName);
            return 0;
        }
        try {
            byte[] byteArr = FileUtils.readFileToByteArray(fileCfg);
            int crcFile = 0;
            // The checksum is the plain byte sum from intShift to the end of the file, each byte
            // taken unsigned; a shift past the end gives 0.
            for (int index = intShift; index < byteArr.length; index++) {
                crcFile += (byteArr[index] & 0xFF);
            }
            // The printed value is the sum truncated to 16 bits, e.g. bytes 0xFF, 0xFF, 0x02 sum
            // to 0x200 and print as 512, the same bits the short return keeps.
            String strTA = "-> CRC файла: " + Integer.toString(crcFile & 0xffff);
            sendMessageToForm(strTA);
            // The cast keeps only the low 16 bits, matching the short CRC read from the
            // controller; any overflow above 0xFFFF is discarded.
            return (short) crcFile;
        } catch (IOException e) {
            sendMessageToForm("-> Ошибка доступа к файлу: " + cfgFileName);
            return 0;
        }
    }

    /**
     * Метод проверки наличия файла программы контроллера
     */
    protected boolean isExistsFilePrg() {
        // The path comes from user preferences; an unset key gives an empty string, which names no
        // file (File would resolve it to the working directory, so it is checked first).
        String fileName = Preferences.userRoot().get("FilePrg", "");
        File fileCfg = new File(fileName);
        if (fileName.isEmpty() || !Files.exists(Paths.get(fileCfg.toURI()), LinkOption.NOFOLLOW_LINKS)) {
            sendMessageToForm("Не найден файл упр.программы: " + fileName);
            return false;
        }
        return true;
    }

    /**
     * Метод проверки наличия файла конфигурации
     */
    protected boolean isExistsFileCfg() {
        String fileName = Preferences.userRoot().get("FileCfg", "");
        File fileCfg = new File(fileName);
        if (fileName.isEmpty() || !Files.exists(Paths.get(fileCfg.toURI()), LinkOption.NOFOLLOW_LINKS)) {
            sendMessageToForm("Не найден файл конфигурации: " + fileName);
            // With no configuration file the check still passes when no configuration is to be
            // sent, so a missing file only fails the session if sending was requested.
            return !isNeedSendCfg();
        }
        return true;
    }

    /**
     * Признак необходимости отсылки конфигурации
     */
    protected boolean isNeedSendCfg() {
        return globalParam.frmExecCmd.getNeedSendCfg();
    }

    /**
     * Признак необходимости отсылки прошивки
     */
    protected boolean isNeedSendPrg() {
        return globalParam.frmExecCmd.getNeedSendPrg();
    }
}
