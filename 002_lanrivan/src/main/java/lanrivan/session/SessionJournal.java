/*
 * Reads a controller's event journal in a three-step session: a version check, a batch of
 * message-read requests, and an end step. goCommand starts the multi-session, and each call to
 * goCommandContinue advances numPartSession and runs the PartSession step it maps to. The read
 * step sets the session modes and fills the command queues with TtGetMess requests before handing
 * control to goExec.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.EmptySession;
import lanrivan.factoryexec.StartMultiSessionAndEmptyBuffer;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.TtGetMess;
import lanrivan.typemess.NetMessageType;

import java.util.concurrent.TimeUnit;

public class SessionJournal extends LanriVan {
    /**
     * Определяет в один сеанс количество байтов на чтение
     */
    public static final int SIZE_BLOCK_DATA_JOURNAL = ParamForGetJournal.SIZE_ONE_MESS.getVal()
            * ParamForGetJournal.MAX_CNT_MESS.getVal();

    public SessionJournal(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void goCommand() {
        sendMessageToForm(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
        printTime("Начало сеанса");
        new StartMultiSessionAndEmptyBuffer(globalParam).go();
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
        switch (PartSession.getPart(numPartSession)) {
            // устанавливаем запрос версии контроллера
            case PART_01: {
                // Step 1 checks the controller version against 212 before any journal data is
                // asked for.
                goControlVersion(212);
                break;
            }
            // устанавливаем прием записей журнала
            case PART_02: {
                sendMessageToForm("Прием блоков данных...");
                globalParam.setCommandForExecution(ListCmdMsg.GET_JOURNAL);
                sendMessageToForm("$Выполнение команды " + globalParam.getCommandForExecution().getTitle() + "...");
                goExecSessionGetJournal();
                break;
            }
            // конец сеанса
            case PART_03: {
                sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
                printTime("Конец сеанса");
                // The last step ends the multi-session and runs an empty session to close it.
                new EmptySession(globalParam).go();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setStatusButtonTerminate(boolean isTerminate) {
        itemMelmeVio.setStatusButtonTerminate(isTerminate);
    }

    @Override
    public boolean isStatusButtonTerminate() {
        return itemMelmeVio.isStatusButtonTerminate();
    }

    private void goExecSessionGetJournal() {
        globalParam.setWaitingMessage(NetMessageType.P_GET_MESS);
        globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
        sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
        sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());
        globalParam.setCommandForExecution(ListCmdMsg.GET_JOURNAL);
        globalParam.setModeSinglCmd(false);
        globalParam.setModeHideMess(false);
        globalParam.setModeExportToFile(true);
        globalParam.setModeControlZeroMess(true);
        globalParam.setModeControlOrderMess(true);
        globalParam.setModeClearTextArea(false);
        MakeCmdsGetMess();
        goExec(globalParam);
    }

    /**
     * Splits all journal messages into requests of SIZE_BLOCK_DATA_JOURNAL bytes; with 105
     * messages of 8 bytes and 10 messages per request, 840 / 80 gives 10 full blocks, and 40 bytes
     * or 5 messages are left, so 11 requests are queued.
     */
    private void MakeCmdsGetMess() {
        int FullBlockCount;
        int PartBlockSize;
        byte LoByteShift;
        byte HiByteShift;
        short Offset;
        byte SizeByte;
        FullBlockCount = (ParamForGetJournal.ALL_MESS.getVal() * ParamForGetJournal.SIZE_ONE_MESS.getVal())
                / SIZE_BLOCK_DATA_JOURNAL;
        // The remainder is counted in messages, not bytes; here it only decides whether one more
        // request is added.
        PartBlockSize = ((ParamForGetJournal.ALL_MESS.getVal() * ParamForGetJournal.SIZE_ONE_MESS.getVal())
                - FullBlockCount * SIZE_BLOCK_DATA_JOURNAL)
                / ParamForGetJournal.SIZE_ONE_MESS.getVal();
        if (PartBlockSize > 0)
            FullBlockCount += 1;
        // смещение считывания памяти
        Offset = 0;
        for (int i = 1; i <= FullBlockCount; i++)
        // смещение считывания памяти
        {
            LoByteShift = (byte) (Offset & 0x00FF);
            HiByteShift = (byte) ((Offset & 0xFF00) >>> 8 & 0x00FF);
            // Every request, the last one included, asks for a full block size.
            SizeByte = (byte) SIZE_BLOCK_DATA_JOURNAL;
            if (i == FullBlockCount && PartBlockSize > 0)
                Offset += PartBlockSize;
            else
                Offset += SIZE_BLOCK_DATA_JOURNAL;
            cmdQueue.add(new TtGetMess(LoByteShift, HiByteShift, SizeByte));
            cmdQueueOffset.add(new TtGetMess(LoByteShift, HiByteShift, SizeByte));
        }
    }
}
