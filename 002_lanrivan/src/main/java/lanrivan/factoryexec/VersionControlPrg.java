/*
 * Checks the firmware version of a connected controller by running a GET_VER command session and
 * decoding its reply. Each public check builds a new SessionCommand on the shared globalParam,
 * sets the command and display modes, starts it with goCommand and spins until isSessionFinished
 * is set. Only then is the reply in lastMessage read. The reply is parsed as TpNumVerV5 when it is
 * 13 bytes long and as TpNumVerV7 otherwise, then judged against a minimum version, a status mode
 * or a configured controller type. Progress and refusals are reported through sendMessageToForm.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.session.TypeControllerForCfg;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpNumVer;
import lanrivan.typemess.TpNumVerV5;
import lanrivan.typemess.TpNumVerV7;

import java.util.concurrent.TimeUnit;

public class VersionControlPrg extends LanriVanFactoryExec {
    //-----------------------------------
    public VersionControlPrg(ParamForSession globalParam) {
        super(globalParam);
    }
    //-----------------------------------
    @Override
    public void go() {}

    //-----------------------------------------------------------------------------
    // проверка версий
    //-----------------------------------------------------------------------------
    public  boolean isVersionIsCorrect(int minNumVer) {
        // The session is kept in itemLanriVan, and its globalParam is set up before goCommand so
        // the session runs GET_VER with hidden messages and without clearing the text area.
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Проверка версии программы...");
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_VER);
        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();
        // Busy-waits with Thread.yield until the session reports completion; the reply is checked
        // only after this loop ends.
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield(); // ждать завершения исполнения сессии
        }
        return isVersionCorrect(itemLanriVan,minNumVer);
    }
    //-----------------------------------------------------------------------------
    public  TpNumVer getVersionAndControlCorrect(int minNumVer) {
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Проверка версии программы...");
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_VER);
        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield(); // ждать завершения исполнения сессии
        }
        // Runs the same session as isVersionIsCorrect but returns the parsed version object, or
        // null when the check fails.
        return getIsVersionCorrect(itemLanriVan,minNumVer);
    }
    //-----------------------------------------------------------------------------
    private boolean isVersionCorrect(LanriVan iRoutines, int minNumVer) {
        // True exactly when getIsVersionCorrect accepts the reply, so it also sends the same
        // messages to the form.
        return (getIsVersionCorrect( iRoutines,  minNumVer) != null);
    }
    //-----------------------------------------------------------------------------
    private TpNumVer getIsVersionCorrect(LanriVan iRoutines, int minNumVer) {
        // Without a GET_VER reply there is nothing to parse, so null signals failure to both
        // callers.
        if (!isAnswer(NetMessageType.P_GET_VER)) {
            return null;
        }
        TpNumVer numVer;
        // A 13-byte reply is decoded with the V5 layout, and a reply of any other size with the V7
        // layout.
        if (iRoutines.lastMessage.sizeInByte == 13) {
            numVer = new TpNumVerV5(iRoutines.lastMessage); // обработать пришедшее сообщение
        } else {
            numVer = new TpNumVerV7(iRoutines.lastMessage); // обработать пришедшее сообщение
        }

        String strTA = "-> версия программы: " +numVer.getNumVer();
        sendMessageToForm(strTA);
        // Only a one-character version string is compared; longer strings skip both checks and are
        // accepted as they are, and a negative minNumVer skips them too.
        if (minNumVer > 0 && numVer.getNumVer().length() == 1) {
            // The minimum is cut to its low byte, e.g. 300 becomes 44; with minNumVer 3 a reported
            // "2" is refused and null is returned.
            if ((Integer.parseInt(numVer.getNumVer())) < (((byte)minNumVer) & 0xFF)) {
                strTA = "-> версии ниже v."+(((byte)minNumVer) & 0xFF)+" не поддерживаются";
                sendMessageToForm(strTA);
                return  null;
            }
        } else if (minNumVer == 0 && numVer.getNumVer().length() == 1) {
            // With minNumVer 0 the single-character version must be "0"; any other digit is
            // refused.
            if ((Integer.parseInt(numVer.getNumVer())) != 0) {
                strTA = "-> необходимо отключить упр.программу";
                sendMessageToForm(strTA);
                return  null;
            }
        }
        return  numVer;
    }
    //-----------------------------------------------------------------------------
    public boolean isStatus(int modePrgCfg, boolean result, boolean modeWait) {
        // Up to four GET_VER rounds are made, but only when modeWait is true; otherwise the loop
        // body runs once.
        int cntRepeat = 4;
        boolean yes;
        do {
            itemLanriVan = new SessionCommand(globalParam);
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_VER);
            itemLanriVan.globalParam.setModeHideMess(true);
            itemLanriVan.globalParam.setModeClearTextArea(false);
            itemLanriVan.goCommand();
            while (!itemLanriVan.isSessionFinished) {
                Thread.yield(); // ждать завершения исполнения сессии
            }
            // A round succeeds only if the reply is a GET_VER answer and its decoded status for
            // modePrgCfg equals result.
            yes = isAnswer(NetMessageType.P_GET_VER);
            if (yes) {
                yes = (getStatus(itemLanriVan, modePrgCfg) == result);
            }
            // Each failed round sleeps 500 ms, including the last one, so four failures add about
            // two seconds; an interrupt is printed and the loop goes on.
            if (!yes) {
                try {
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            --cntRepeat;
        } while (!yes && cntRepeat != 0 && modeWait);

        return yes;
    }
    //-----------------------------------------------------------------------------
    private boolean getStatus(LanriVan iRoutines, int modePrgCfg) {
        // Uses the same 13-byte size rule as getIsVersionCorrect to choose the decoder before
        // asking for the status.
        TpNumVer numVer;
        if (iRoutines.lastMessage.sizeInByte == 13) {
            numVer = new TpNumVerV5(iRoutines.lastMessage); // обработать пришедшее сообщение
        } else {
            numVer = new TpNumVerV7(iRoutines.lastMessage); // обработать пришедшее сообщение
        }
        return  numVer.isStatus(modePrgCfg);
    }
    //-----------------------------------------------------------------------------
    public  int isVersionIsCorrectByTypeCfg(int intTypeCfg) {
        // Runs the GET_VER session like isVersionIsCorrect and returns the version number as an
        // int, or -1.
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Проверка версии программы...");
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_VER);
        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield(); // ждать завершения исполнения сессии
        }
        return isVersionCorrectByTypeCfg(itemLanriVan, intTypeCfg);
    }
    //-----------------------------------------------------------------------------
    // возвращаем int версию прошивки если все нормально и
    //            -1 если ошибка
    //-----------------------------------------------------------------------------
    private int isVersionCorrectByTypeCfg(LanriVan iRoutines, int intTypeCfg) {
        if (!isAnswer(NetMessageType.P_GET_VER)) {
            return -1;
        }
        // The configured type is resolved first so the switch below can compare it with the memory
        // type the controller reports.
        TypeControllerForCfg typeController = TypeControllerForCfg.getEnumType(intTypeCfg);
        String  strNumVer = "";
        TpNumVer numVer;
        if (iRoutines.lastMessage.sizeInByte == 13) {
            numVer = new TpNumVerV5(iRoutines.lastMessage); // обработать пришедшее сообщение
        } else {
            numVer = new TpNumVerV7(iRoutines.lastMessage); // обработать пришедшее сообщение
        }

        String strTA = "-> версия программы: " +numVer.getNumVer();
        sendMessageToForm(strTA);

        strNumVer = numVer.getNumVer();
        // Memory type 0x07 accepts CFG_APKP_V5 or CFG_APKP_PPU, 0x08 accepts only CFG_APKP_V7, and
        // any other value accepts CFG_APKP_V2_V3 or CFG_KSO; a mismatch is reported and gives -1.
        switch (numVer.getTypeMem()) {
            case 0x07:
                if (typeController != TypeControllerForCfg.CFG_APKP_V5 &&
                        typeController != TypeControllerForCfg.CFG_APKP_PPU) {
                    sendMessageToForm("Внимание!Подключен контроллер v.5");
                    sendMessageToForm("Смените тип контроллера!");
                    return -1;
                }
                break;
            case 0x08:
                if (typeController != TypeControllerForCfg.CFG_APKP_V7) {
                    sendMessageToForm("Внимание!Подключен контроллер v.7");
                    sendMessageToForm("Смените тип контроллера!");
                    return -1;
                }
                // Only for type 0x08 are dots removed, so "1.23" becomes "123" and parses to 123;
                // in the other cases a dotted string fails to parse and gives -1.
                strNumVer = strNumVer.replace(".","");
                break;
            default:
                if (typeController != TypeControllerForCfg.CFG_APKP_V2_V3 &&
                        typeController != TypeControllerForCfg.CFG_KSO) {
                    sendMessageToForm("Внимание!Подключен контроллер не v.5(7)");
                    sendMessageToForm("Смените тип контроллера!");
                    return -1;
                }
                break;
        }
        // преобразуем версию
        try {
            // A string that is not a whole number is caught here, shown to the form together with
            // the received text, and turned into -1.
            return Integer.parseInt(strNumVer);
        } catch (Exception e) {
            sendMessageToForm("Внимание! Некорректный тип версии");
            sendMessageToForm("Получена версия контроллера: "+strNumVer);
            return -1;
        }
    }
}
