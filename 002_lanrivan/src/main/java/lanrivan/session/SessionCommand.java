/*
 * Runs one command, chosen by globalParam.getCommandForExecution, as a single-step session. The
 * constructor sets display and check modes. goCommand optionally clears the output and prints the
 * command title, then queues one message object for the command and, where a reply comes back,
 * sets the reply type to wait for. goExec then sends the queue, and goCommandContinue does nothing
 * afterwards.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.TtEnd;
import lanrivan.typecmd.TtGetCRCCfg;
import lanrivan.typecmd.TtGetCRCPrg;
import lanrivan.typecmd.TtGetIDKSOD;
import lanrivan.typecmd.TtGetNumVer;
import lanrivan.typecmd.TtGetPU40str;
import lanrivan.typecmd.TtLock;
import lanrivan.typecmd.TtPutPU40str;
import lanrivan.typecmd.TtSet;
import lanrivan.typecmd.TtSetAdrKSOD;
import lanrivan.typecmd.TtSetTime;
import lanrivan.typemess.NetMessageType;

import java.time.LocalDateTime;

public class SessionCommand extends LanriVan {

    public SessionCommand(ParamForSession globalParam) {
        super(globalParam);
        // Single-command mode with messages shown, no file export and no checks on empty or
        // out-of-order messages. Clearing is switched on, so goCommand starts with an empty text
        // area.
        globalParam.setModeSinglCmd(true);
        globalParam.setModeHideMess(false);
        globalParam.setModeExportToFile(false);
        globalParam.setModeControlZeroMess(false);
        globalParam.setModeControlOrderMess(false);
        globalParam.setModeClearTextArea(true);   // очистка textArea
    }

    @Override
    public void goCommand() {
        if(globalParam.isModeClearTextArea()) {          // выставляется в конструкторе сессии
            messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
        }
        if(globalParam.getModePrintInfoAboutCmd()) {
            messenger.putString("$Выполнение команды "+globalParam.getCommandForExecution().getTitle()+"...");
        }

        // Only the lock, identifier, version, CRC and PU-40 read branches set a reply type to wait
        // for. The other branches only queue, and an unlisted command queues nothing.
        switch(globalParam.getCommandForExecution()) {
            case SET_LOCK:   // включ. выключ. блокировки
                // TtLock takes 1 to lock and 0 to unlock; both wait for the same P_LOCK reply.
                cmdQueue.add(new TtLock((byte)1));
                globalParam.setWaitingMessage(NetMessageType.P_LOCK);
                break;
            case SET_UNLOCK:   // включ. выключ. блокировки
                cmdQueue.add(new TtLock((byte)0));
                globalParam.setWaitingMessage(NetMessageType.P_LOCK);
                break;
            case GET_IDKSOD:  // идентификатор
                cmdQueue.add(new TtGetIDKSOD());
                globalParam.setWaitingMessage(NetMessageType.P_GET_IDKSOD);
                break;
            case GET_VER:
                cmdQueue.add(new TtGetNumVer());
                globalParam.setWaitingMessage(NetMessageType.P_GET_VER);
                break;
            case GET_CRC:
                cmdQueue.add(new TtGetCRCCfg());
                globalParam.setWaitingMessage(NetMessageType.P_GET_CRC);
                break;
            case GET_CRCPRG:
                cmdQueue.add(new TtGetCRCPrg());
                globalParam.setWaitingMessage(NetMessageType.P_GET_CRCPRG);
                break;
            case END_CFG:
                // For TtEnd and TtSet the byte selects the target: 1 for the configuration
                // commands, 0 for the program ones.
                cmdQueue.add(new TtEnd((byte)1));
                break;
            case SET_CFG:
                cmdQueue.add(new TtSet((byte)1));
                break;
            case END_PRG:
                cmdQueue.add(new TtEnd((byte)0));
                break;
            case SET_PRG:
                cmdQueue.add(new TtSet((byte)0));
                break;

            case SET_TIME:
                // The notice is printed before the command is queued, so it appears before goExec
                // sends anything.
                messenger.putString(" Системное время передано в контроллер");
                setSystemTime();
                break;
            case CHANGE_ADDRKSOD:
                messenger.putString(" Новый адрес передан в КСО.Д4");
                setNewAdrKSOD();
                break;

            case LOAD_PU40STR_1:  // получение 1 строки ПУ-40
                // The PU-40 address is cast to byte, so only its low 8 bits go out (300 would go
                // as 44). The second byte is the line number, 1 or 2.
                cmdQueue.add(new TtGetPU40str((byte)(globalParam.getIntAdrPu40()),(byte)1));
                globalParam.setWaitingMessage(NetMessageType.PUT_PU40_LIN);
                break;
            case LOAD_PU40STR_2:  // получение 2 строки ПУ-40
                cmdQueue.add(new TtGetPU40str((byte)(globalParam.getIntAdrPu40()),(byte)2));
                globalParam.setWaitingMessage(NetMessageType.PUT_PU40_LIN);
                break;
            case SET_PU40STR_1:  // отправка 1 строки ПУ-40
                // Sends the text in globalParam.strPu40 as the given line; no reply type is set in
                // these branches.
                cmdQueue.add(new TtPutPU40str((byte)(globalParam.getIntAdrPu40()),(byte)1,globalParam.strPu40));
                break;
            case SET_PU40STR_2:  // отправка 2 строки ПУ-40
                cmdQueue.add(new TtPutPU40str((byte)(globalParam.getIntAdrPu40()),(byte)2,globalParam.strPu40));
                break;
            default: break;
        }
        // Sends whatever cmdQueue holds at this point, so it runs even when no branch queued
        // anything.
        goExec(globalParam);
    } // goCommand()

    @Override
    public void goCommandContinue() {
    }

    private void setSystemTime() {
        TtSetTime ttSetTime = new TtSetTime();
        // The time is read when the command is queued, in the JVM's default time zone, so any
        // delay before sending is not counted.
        ttSetTime.setTime(LocalDateTime.now());
        cmdQueue.add(ttSetTime);
    }

    private void setNewAdrKSOD() {
        // Pairs whatever identifier globalParam holds at this point with the new address picked on
        // the form.
        TtSetAdrKSOD ttSetAdrKSOD = new TtSetAdrKSOD();
        ttSetAdrKSOD.setIdKSOD(globalParam.getStrIdKSOD());
        ttSetAdrKSOD.setAdrKSOD(globalParam.frmExecCmd.getItemNewAdrKSOD());
        cmdQueue.add(ttSetAdrKSOD);
    }

    /**
     * Queues a version request without setting a reply type to wait for, unlike the GET_VER
     * branch.
     */
    private void requestNumVer() {
        cmdQueue.add(new TtGetNumVer());
    }
}
