/*
 * Reads a controller's configuration through a session of numbered steps and saves it as one
 * binary file. goCommand checks the controller type chosen on the form, sets the range of steps
 * that read configuration parts, and starts the multi-session. Each later call to
 * goCommandContinue advances the shared numPartSession counter by one step. The steps request the
 * controller version, lock the controller for some types, read the configuration parts, unlock,
 * and finally merge the temporary part files into a user-chosen file and check its CRC. typeCfg
 * and the PartSession cycle bounds must be set before the first step runs.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.StartMultiSessionAndEmptyBuffer;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.TtGetCfg;
import lanrivan.typecmd.TtGetMem;
import lanrivan.typemess.NetMessageType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import structure.BinFileCfg;

import utils.ConstantForAll;
import utils.UtilsFilesAndFolders;
import utils.UtilsForAll;

public class SessionConfig extends LanriVan {

    /**
     * Path of the merged configuration file set at the last step; it is an empty string when
     * saving failed or was cancelled, and it is the file passed to checkCRC.
     */
    private String cfgFileName;
    private TypeControllerForCfg typeCfg;
    /**
     * Controller version returned by step 1; it stays 0 until then and chooses the end address in
     * makeCmdsGetConfigV3.
     */
    private int intNumVer = 0;
    /**
     * Start address of the memory read for v2/v3 and KSO controllers, 0x96 * 0x100 = 0x9600; each
     * end address below is inclusive, so end - start + 1 equals the matching file size.
     */
    private static final int ADRSTART = 0x96 * 0x100;
    private static final int ADREND = ADRSTART + BinFileCfg.BIN_APKP_v3.getSizeFile() - 1;
    private static final int ADREND_V2 = ADRSTART + BinFileCfg.BIN_APKP_v2.getSizeFile() - 1;
    private static final int ADRENDV32 = ADRSTART + BinFileCfg.BIN_KSO_32.getSizeFile() - 1;
    private static final int ADRENDV64 = ADRSTART + BinFileCfg.BIN_KSO_64.getSizeFile() - 1;


    public SessionConfig(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void goCommand() {
        sendMessageToForm(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
        typeCfg = getTypeController();
        // An unknown type ends the session at once, without any controller exchange.
        if (typeCfg == TypeControllerForCfg.CFG_NONE) {
            sendMessageToForm("Ошибка выбора типа контроллера");
            sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
            return;
        }
        printTime("Начало сеанса");
        setPartSessionByTypeCfg();
        new StartMultiSessionAndEmptyBuffer(globalParam).go();
    }

    private void setPartSessionByTypeCfg() {
        // V7, V5 and PPU controllers read three parts at steps 3 to 5; every other type reads one
        // part at step 3 only.
        switch (typeCfg) {
            case CFG_APKP_V7:
            case CFG_APKP_V5:
            case CFG_APKP_PPU: {
                PartSession.PART_CYCLE_START.setVal(PartSession.PART_03.getVal());
                PartSession.PART_CYCLE_END.setVal(PartSession.PART_05.getVal());
                break;
            }
            // устанавливаем дефолтно для контроллеров v3 и КСО
            default: {
                PartSession.PART_CYCLE_START.setVal(PartSession.PART_03.getVal());
                PartSession.PART_CYCLE_END.setVal(PartSession.PART_03.getVal());
                break;
            }
        }
    }

    private TypeControllerForCfg getTypeController() {
        return TypeControllerForCfg.getEnumType(globalParam.frmExecCmd.getItemTypeCfg());
    }

    @Override
    public synchronized void goCommandContinue() {
        if (isSessionError) {
            breakSession();
            return;
        }
        // ждем пока завершится предыдущий сеанс
        while (isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        numPartSession++;
        switch (numPartSession) {
            // устанавливаем запрос версии контроллера
            case 1: {
                // The version is kept for makeCmdsGetConfigV3, which picks the memory range from
                // it.
                intNumVer = goControlVersionByTypeCfg(typeCfg.getVal());
                return;
            }
            case 2: {
                // заблокировать контроллер
                if (typeCfg == TypeControllerForCfg.CFG_APKP_PPU || typeCfg == TypeControllerForCfg.CFG_APKP_V7) {
                    sendMessageToForm("Блокировка контроллера ... ");
                    setCuretPosForWaitAnswer();
                    boolean resStatusLock = goLockController();
                    controlResult(resStatusLock);
                }
                // для остальных контроллеров
                else {
                    endItemPart();
                }
                return;
            }
            case 3:
            case 4:
            case 5: {
                // устанавливаем прием разделов конфигурации
                if (numPartSession >= PartSession.PART_CYCLE_START.getVal()
                        && numPartSession <= PartSession.PART_CYCLE_END.getVal()) {
                    sendMessageToForm("Прием блоков данных:");
                    globalParam.setCommandForExecution(ListCmdMsg.GET_CONFIG);
                    sendMessageToForm("$Выполнение команды " + globalParam.getCommandForExecution().getTitle() + "...");
                    goExecPartSessionGetCfg(numPartSession);
                    return;
                }
                // раздел вне цикла приема - переходим к завершению порции
                break;
            }
            // Step 6 always leads to the unlock code below.
            case 6: {
                break;
            }
            // конец сеанса и сохранение конфигурации
            case 7: {
                printTime("Конец сеанса");
                sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
                // On failure saveCfgToFile has already ended the session, so nothing more is done
                // here.
                if (!saveCfgToFile()) // если ошибка записи в файл
                    return;
                // проверка CRC конфигурации
                sendMessageToForm("$Проверка CRC...");
                // The session ends with the result of the CRC check on the saved file.
                goFinishSession(checkCRC(cfgFileName));
                return;
            }
            default: {
                return;
            }
        }
        // разблокировать контроллер
        if (typeCfg == TypeControllerForCfg.CFG_APKP_PPU || typeCfg == TypeControllerForCfg.CFG_APKP_V7) {
            sendMessageToForm("Разблокировка контроллера ... ");
            setCuretPosForWaitAnswer();
            boolean resStatusLock = goUnLockController();
            controlResult(resStatusLock);
        }
        // для остальных контроллеров
        else {
            endItemPart();
        }
    }

    /**
     * Returns true only when a file name came back; otherwise it ends the session as failed and
     * returns false.
     */
    private boolean saveCfgToFile() {
        // Конец сеанса опроса всего конфигурационного блока
        cfgFileName = joiningPartsCfgInOneFile();
        // ошибка получения конфигурационного файла
        if (Objects.equals(cfgFileName, ""))
            goFinishSession(false);
        else
            return true;
        return false;
    }

    /**
     * Asks the user for the target file, then appends each temporary part file to it in part order
     * and returns its path, or an empty string on any failure.
     */
    private String joiningPartsCfgInOneFile() {
        // Слияние временных файлов с конфигурацией в один файл
        BufferedOutputStream bufWrite = null;
        BufferedInputStream bufRead = null;
        String iFileOutput = getFileNameCfgByTypeCfg();
        // Получаем сохраненный путь к файлу конфигурации
        String strDirName = Preferences.userRoot().get("LastDirSaveCfg", "");
        // Выбираем файл для сохранения
        iFileOutput = UtilsForAll.getFileNameWithSaveChooser(strDirName, iFileOutput, "Сохранение конфигурации");
        if (Objects.equals(iFileOutput, "")) {
            sendMessageToForm("Конфигурация не сохранена");
            return "";
        }
        // Запоминаем путь к файлу конфигурации для следующего запуска программы
        Preferences.userRoot().put("LastDirSaveCfg", iFileOutput);
        // если файл уже существует удаляем его
        if (Files.exists(Paths.get(iFileOutput), LinkOption.NOFOLLOW_LINKS))

            try {
                Files.delete(Paths.get(iFileOutput));
            } catch (IOException e) {
                sendMessageToForm("Ошибка формирования файла конфигурации: " + iFileOutput);
                try {
                    // bufWrite is still null at this point, so finalisingForBuffers throws
                    // NullPointerException, which this catch absorbs.
                    finalisingForBuffers(bufWrite, bufRead);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                return "";
            }
        // открываем файл для записи
        File filePartForWrite = new File(iFileOutput);
        try {
            // Opened with append true; every part read below is added at the end in order.
            bufWrite = new BufferedOutputStream(new FileOutputStream(filePartForWrite, true));
        } catch (FileNotFoundException e) {
            sendMessageToForm("Ошибка формирования файла конфигурации: " + iFileOutput);
            try {
                finalisingForBuffers(bufWrite, bufRead);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            return "";
        }
        // считываем конфигурационные файлы из директории
        int allPart = 1;
        if (typeCfg == TypeControllerForCfg.CFG_APKP_V5 || typeCfg == TypeControllerForCfg.CFG_APKP_PPU
                || typeCfg == TypeControllerForCfg.CFG_APKP_V7) {
            allPart = 3;
        }
        for (int numPart = 1; numPart <= allPart; numPart++)
        // расставляем по имеющимся разделам в файл конфигурации
        {
            // The temporary name is built from the controller address and the 1-based part number,
            // the same numbering kept in globalParam by goExecPartSessionGetCfg.
            String iFileName = UtilsFilesAndFolders.getTempDir() + "/["
                    + UtilsForAll.getDecStrDD(globalParam.getIntAdrAPKP()) + "-"
                    + Integer.toString(numPart) + "].bin";
            // открываем файлы для считывания
            File filePartForRead = new File(iFileName);
            try {
                // A missing part aborts the merge, and the output file keeps only the parts copied
                // before it.
                bufRead = new BufferedInputStream(new FileInputStream(filePartForRead));
            } catch (FileNotFoundException e) {
                sendMessageToForm("Не найдена часть конфигурации: " + iFileName);
                try {
                    finalisingForBuffers(bufWrite, bufRead);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                return "";
            }
            // переписываем байты части в конечный файл
            int n;
            try {
                // Copies one byte at a time; read returns -1 at the end of the part.
                while ((n = bufRead.read()) != -1)
                    bufWrite.write(n);
            } catch (IOException e) {
                sendMessageToForm("Ошибка записи частей конфигурации в единый файл");
                try {
                    finalisingForBuffers(bufWrite, bufRead);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                return "";
            }
            // закрываем прочитанную часть
            try {
                // Each part is closed right after copying, so only the last part's stream is still
                // referenced when the buffers are finalised.
                bufRead.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // конец записи в файл конфигурации
        try {
            // Flushes and closes the output so the whole configuration is on disk before the CRC
            // check reads it.
            finalisingForBuffers(bufWrite, bufRead);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        sendMessageToForm("Расположение конфигурации:");
        sendMessageToForm(iFileOutput);
        return iFileOutput;
    }

    private String getFileNameCfgByTypeCfg() {
        // Default file name: the user configuration directory, the type string and the controller
        // address in brackets.
        return UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG_CFG)
                + typeCfg.getStrType() +
                "[" + UtilsForAll.getDecStrDD(globalParam.getIntAdrAPKP()) + "].bin";
    }

    /**
     * Метод закрытия буферов записи и чтения
     *
     * @param bufWrite буфер записи
     * @param bufRead  буфер чтения
     * @throws NullPointerException ошибка пустых буферов
     */
    private void finalisingForBuffers(BufferedOutputStream bufWrite, BufferedInputStream bufRead)
            throws NullPointerException {
        try {
            bufWrite.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bufWrite.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (bufRead != null)
                bufRead.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Метод формирования сеанса опроса блока конфигурации
     *
     * @param numPartSession номер раздела из списка сессии опроса {@code PART_CYCLE_START} - {@code PART_CYCLE_END}
     */
    private void goExecPartSessionGetCfg(int numPartSession) {
        // Sets up and runs the read of one configuration part, mapping the session step to a
        // 0-based part index with getNumPartForCmd.
        int allPart = 1;
        if (typeCfg == TypeControllerForCfg.CFG_APKP_V5 || typeCfg == TypeControllerForCfg.CFG_APKP_PPU
                || typeCfg == TypeControllerForCfg.CFG_APKP_V7) {
            allPart = 3;
        }
        // вывод на форму сообщения о получении раздела
        if (numPartSession == PartSession.PART_CYCLE_START.getVal())
        // сообщение раздела
        {
            sendMessageToForm("Получение раздела " + Integer.toString(getNumPartForCmd(numPartSession) + 1)
                    + "(" + Integer.toString(allPart) + "):");
            //запоминаем позицию первого сообщения в тексовой области
            globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
        }
        else
            // перезаписываем раздел
            messenger.putString(new ArgForMessenger(
                    Integer.toString(getNumPartForCmd(numPartSession) + 1) + "(" + Integer.toString(allPart) + "):",
                    true, true, globalParam.getItemCaretPos() - 6));
        sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
        sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());
        globalParam.setCommandForExecution(ListCmdMsg.GET_CONFIG);
        globalParam.setModeSinglCmd(false);
        globalParam.setModeHideMess(false);
        globalParam.setModeExportToFile(true);
        globalParam.setModeControlZeroMess(false);
        globalParam.setModeControlOrderMess(true);
        globalParam.setModeClearTextArea(false);
        // номер раздела
        globalParam.setNumPartSession(getNumPartForCmd(numPartSession) + 1);
        makeCmdsGetConfigByTypeCfg(getNumPartForCmd(numPartSession));
        goExec(globalParam);
    }

    private void makeCmdsGetConfigByTypeCfg(int numPartCfg) {
        // V5-family controllers read a numbered part with TtGetCfg commands and await P_GET_CFG;
        // v2/v3 and KSO read a memory range with TtGetMem and await P_GET_MEM in single-command
        // write mode.
        switch (typeCfg) {
            case CFG_APKP_V7:
            case CFG_APKP_V5:
            case CFG_APKP_PPU: {
                makeCmdsGetConfigV5(numPartCfg);
                globalParam.setWaitingMessage(NetMessageType.P_GET_CFG);
                globalParam.setModeWriteSingleCommand(false);
                break;
            }
            case CFG_APKP_V2_V3:
            case CFG_KSO: {
                makeCmdsGetConfigV3();
                globalParam.setWaitingMessage(NetMessageType.P_GET_MEM);
                globalParam.setModeWriteSingleCommand(true);
                break;
            }
            // Other types build no commands and leave the queues as they were.
            default:
                break;
        }
    }

    /**
     * Splits the memory range from ADRSTART to the version-dependent end address into read
     * commands of at most SIZE_DATA_READ_CFG bytes.
     */
    private void makeCmdsGetConfigV3() {
        int adrStartMem = ADRSTART;
        int adrEndMem = 0;
        if (typeCfg == TypeControllerForCfg.CFG_APKP_V2_V3) {
            // Versions below 102 use the v2 file size and versions from 102 up use the v3 size;
            // for KSO the limit is 105, between the 32 and 64 sizes.
            if (intNumVer < 102)
                adrEndMem = ADREND_V2;
            else
                adrEndMem = ADREND;
        }
        if (typeCfg == TypeControllerForCfg.CFG_KSO) {
            if (intNumVer < 105)
                adrEndMem = ADRENDV32;
            else
                adrEndMem = ADRENDV64;
        }
        int FullBlockCount;
        int PartBlockSize;
        byte LoByteShift;
        byte HiByteShift;
        short Offset;
        cmdQueue.clear();
        cmdQueueOffset.clear();
        // Ceiling division: 250 bytes read in blocks of 100 give 2 full blocks, a remainder of 50,
        // and so 3 commands of 100, 100 and 50 bytes.
        FullBlockCount = (adrEndMem - adrStartMem + 1) / ParamForGetConfig.SIZE_DATA_READ_CFG;
        PartBlockSize = (adrEndMem - adrStartMem + 1) - FullBlockCount * ParamForGetConfig.SIZE_DATA_READ_CFG;
        if (PartBlockSize > 0)
            FullBlockCount += 1;
        byte sizeDataReadCfg;
        // смещение считывания памяти
        Offset = (short) adrStartMem;
        for (int i = 1; i <= FullBlockCount; i++)
        // смещение считывания памяти
        {
            // The address is split into low and high bytes taken before the offset advances, so
            // each command starts where the previous one ended.
            LoByteShift = (byte) (Offset & 0x00FF);
            HiByteShift = (byte) ((Offset & 0xFF00) >>> 8 & 0x00FF);
            sizeDataReadCfg = ParamForGetConfig.SIZE_DATA_READ_CFG;
            // Only the last command asks for the remainder; all others ask for a full block.
            if (i == FullBlockCount && PartBlockSize > 0) {
                Offset += PartBlockSize;
                sizeDataReadCfg = (byte) PartBlockSize;
            }
            else
                Offset += ParamForGetConfig.SIZE_DATA_READ_CFG;
            // Each command is created twice as separate objects, one for cmdQueue and one for
            // cmdQueueOffset, with the same address and size.
            cmdQueue.add(new TtGetMem(LoByteShift, HiByteShift, sizeDataReadCfg));
            cmdQueueOffset.add(new TtGetMem(LoByteShift, HiByteShift, sizeDataReadCfg));
        }
    }

    /**
     * Builds TtGetCfg commands for one part; the part size comes from SizeAPKPv5bloks at the
     * 0-based part index, and the split into blocks is the same as for memory reads.
     */
    private void makeCmdsGetConfigV5(int numPartCfg) {
        int FullBlockCount;
        int PartBlockSize;
        byte LoByteShift;
        byte HiByteShift;
        short Offset;
        cmdQueue.clear();
        cmdQueueOffset.clear();
        FullBlockCount = ParamForGetConfig.SizeAPKPv5bloks[numPartCfg] / ParamForGetConfig.SIZE_DATA_READ_CFG;
        PartBlockSize = ParamForGetConfig.SizeAPKPv5bloks[numPartCfg] - FullBlockCount * ParamForGetConfig.SIZE_DATA_READ_CFG;
        if (PartBlockSize > 0)
            FullBlockCount += 1;
        byte sizeDataReadCfg;
        // смещение считывания памяти
        Offset = 0;
        for (int i = 1; i <= FullBlockCount; i++)
        // смещение считывания памяти
        {
            LoByteShift = (byte) (Offset & 0x00FF);
            HiByteShift = (byte) ((Offset & 0xFF00) >>> 8 & 0x00FF);
            sizeDataReadCfg = ParamForGetConfig.SIZE_DATA_READ_CFG;
            if (i == FullBlockCount && PartBlockSize > 0) {
                Offset += PartBlockSize;
                sizeDataReadCfg = (byte) PartBlockSize;
            }
            else
                Offset += ParamForGetConfig.SIZE_DATA_READ_CFG;
            cmdQueue.add(new TtGetCfg(LoByteShift, HiByteShift, (byte) numPartCfg, sizeDataReadCfg));
            cmdQueueOffset.add(new TtGetCfg(LoByteShift, HiByteShift, (byte) numPartCfg, sizeDataReadCfg));
        }
    }

    /**
     * Turns a session step into a 0-based part index: with PART_CYCLE_START at 3, step 5 gives 2.
     */
    private int getNumPartForCmd(int numPartSession) {
        return numPartSession - PartSession.PART_CYCLE_START.getVal();
    }
}
