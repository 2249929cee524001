/*
 * Runs a three-part session that reads the control-task journal from the device. goCommand clears
 * the form text area, logs the start time and hands off to StartMultiSessionAndEmptyBuffer. Each
 * later goCommandContinue call waits for any previous sub-session to finish, advances
 * numPartSession and runs one part: first a version check, then the journal read, then closing
 * messages and an EmptySession. The journal read configures globalParam, fills cmdQueue and
 * cmdQueueOffset with one read command per block, and passes them to goExec.
 */
package lanrivan.session;

import lanrivan.LanriVanV7;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.EmptySession;
import lanrivan.factoryexec.StartMultiSessionAndEmptyBuffer;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.TtGetMessV7;
import lanrivan.typemess.NetMessageType;

import java.util.concurrent.TimeUnit;

/**
 * Расширение класса LanriVanV7
 * Сеанс чтения журнала задний управления
 */
public class SessionJournalV7 extends LanriVanV7 {

    public SessionJournalV7(ParamForSession globalParam) {
        super(globalParam);
    }

    /**
     * количество байт в одноименном блоке запроса
     */
    public static final int SIZE_BLOCK_DATA_JOURNAL = ParamForGetJournalV7.SIZE_ONE_MESS.getVal() *
                                                      ParamForGetJournalV7.MAX_CNT_MESS.getVal();

    /**
     * метод последовательной подготовки комманд к отпрвке
     */
    @Override
    public void goCommand() {

        sendMessageToForm(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

        printTime("Начало сеанса");

        new StartMultiSessionAndEmptyBuffer(globalParam).go();
    }

    /**
     * метод продолжения последовательной подготовки комманд к отпрвке
     */
    @Override
    public synchronized void goCommandContinue() {

        // An error flag raised during an earlier part ends the session here, before any further
        // part runs.
        if (isSessionError) {
            breakSession();
            return;
        }

        // Polls every 100 ms until isOldSessionActive clears; an interrupt is only printed and the
        // wait goes on.
        while (isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Each call that passes the checks moves exactly one part forward.
        numPartSession++;

        switch (PartSession.getPart(numPartSession)) {
            case PART_01:
                goGetControlVersion(212);
                break;

            case PART_02:

                sendMessageToForm("Прием блоков данных...");

                globalParam.setCommandForExecution(ListCmdMsg.GET_JOURNAL);

                sendMessageToForm("$Выполнение команды "
                        + globalParam.getCommandForExecution().getTitle() + "...");

                goExecSessionGetJournal();
                break;

            case PART_03:
                sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
                printTime("Конец сеанса");
                new EmptySession(globalParam).go();
                break;
        }
    }

    /**
     * переключаем или забираем режим старта/терминации сеанса
     */
    @Override
    public void setStatusButtonTerminate(boolean isTerminate) {
        itemMelmeVio.setStatusButtonTerminate(isTerminate);
    }

    /**
     * запрос режима инициации терминации сеанса
     */
    @Override
    public boolean isStatusButtonTerminate() {
        return itemMelmeVio.isStatusButtonTerminate();
    }

    /**
     * подготовка и выполнение сеанса чтения сообщений
     */
    private void goExecSessionGetJournal() {

        globalParam.setWaitingMessage(NetMessageType.P_GET_MESS);

        /*
         * получаем текущую позицию курсора
         */
        globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());

        sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
        sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());

        /*
         * настройка сеанса
         */
        globalParam.setCommandForExecution(ListCmdMsg.GET_JOURNAL);
        globalParam.setModeSinglCmd(false);
        globalParam.setModeHideMess(false);
        globalParam.setModeExportToFile(true);
        globalParam.setModeControlZeroMess(true);
        globalParam.setModeControlOrderMess(true);
        globalParam.setModeClearTextArea(false);

        /*
         * подготовивливаем список команд
         */
        MakeCmdsGetMess();

        goExec(globalParam);

    }

    /**
     * описывает все необходимые команды отпраки запроса сообщений
     */
    private void MakeCmdsGetMess() {

        // A block is SIZE_ONE_MESS * MAX_CNT_MESS bytes, so the count of whole blocks works out to
        // ALL_MESS / MAX_CNT_MESS.
        int FullBlockCount = (ParamForGetJournalV7.ALL_MESS.getVal()
                * ParamForGetJournalV7.SIZE_ONE_MESS.getVal()) / SIZE_BLOCK_DATA_JOURNAL;

        // This leftover is counted in messages, not bytes. For example, with ALL_MESS 10,
        // SIZE_ONE_MESS 16 and MAX_CNT_MESS 4, the block is 64 bytes and the total is 160, which
        // gives 2 whole blocks and (160-128)/16 = 2 leftover messages.
        int PartBlockSize = ((ParamForGetJournalV7.ALL_MESS.getVal()
                * ParamForGetJournalV7.SIZE_ONE_MESS.getVal()) - (FullBlockCount * SIZE_BLOCK_DATA_JOURNAL))
                / ParamForGetJournalV7.SIZE_ONE_MESS.getVal();

        // Any leftover adds one command for a partial block, so the example needs 3 commands.
        if (PartBlockSize > 0) FullBlockCount++;

        int Offset = 0;

        for (int i = 1; i <= FullBlockCount; i++){

           // The offset goes into the command as three bytes, low byte first, so only its low 24
           // bits are kept. In the example the offsets are 0, 64 and 128.
           byte LoByteShift = (byte)(Offset & 0xff);
           byte MiByteShift = (byte)((Offset & 0xff00) >>> 8 & 0xff);
           byte HiByteShift = (byte)((Offset & 0xff0000) >>> 16 & 0xff);

           // Every command carries the full block size truncated to one byte, including the
           // partial last block.
           byte SizeByte = (byte) SIZE_BLOCK_DATA_JOURNAL;

           if ((i==FullBlockCount) && (PartBlockSize>0))
                  Offset += PartBlockSize;
               else
                  Offset += SIZE_BLOCK_DATA_JOURNAL;

           // Two separate but identical commands are built, one for each queue.
           cmdQueue.add(new TtGetMessV7(LoByteShift, MiByteShift, HiByteShift, SizeByte));
           cmdQueueOffset.add(new TtGetMessV7(LoByteShift, MiByteShift, HiByteShift, SizeByte));
        }
    }
}
