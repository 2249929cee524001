package lanrivan;

import melmevio.queue.QueueSndRcv;

import lanrivan.typecmd.NetCommandV7;
import lanrivan.typecmd.PairedDataV7;
import lanrivan.typemess.NetMessageV7;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ControlMessagesV7 {
    private final QueueMessagesV7 messages;

    private PairedDataV7 offsetPairedData1;
    private PairedDataV7 offsetPairedData2;
    private QueueSndRcv<NetCommandV7> cmdQueueOffset;
    private ParamForSession paramSession;

    public ControlMessagesV7(QueueMessagesV7 messages, PairedDataV7 iOffsetPairedData1, PairedDataV7 iOffsetPairedData2,
            QueueSndRcv<NetCommandV7> cmdSessionQueueOffset, ParamForSession paramSession) {
        this.messages = messages;
        this.offsetPairedData1 = iOffsetPairedData1;
        this.offsetPairedData2 = iOffsetPairedData2;
        this.paramSession = paramSession;
        this.cmdQueueOffset = cmdSessionQueueOffset;
    }

    public boolean repeatCmdForMissingMessages(QueueSndRcv<NetCommandV7> cmdSessionQueue) {
        boolean result = false;

        // The output queue is always cleared first. It then receives every pending re-request, and
        // the method returns true only if at least one was copied.
        cmdSessionQueue.clear();
        if (cmdQueueOffset.getSize() > 0) {
            for (NetCommandV7 aCmdSessionQueueOffset : cmdQueueOffset) {
                cmdSessionQueue.add(aCmdSessionQueueOffset);
                result = true;
            }
        }
        return result;
    }

    // Контроль полноты приема списка комманд и списока принятых сообщений
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public boolean isMissingDataInReceivedQueue() {
        PairedDataV7 pairedData = new PairedDataV7();

        // This may clear one of the stored journal offsets as a side effect. When both journals
        // hold data, the smaller offset is consumed and reset to zero.
        pairedData = getPairedDataEndOfJournal(pairedData);
        // A zero end offset means the end of the journal is unknown, so the pending re-request
        // commands are left untouched.
        if (!pairedData.isOffsetZero()) {
            // Удаление из списка дозапросов списка сообщений, которые находятся позади последнего в списке эелементов
            delListCmdQueueOffsetBehindAListMessages(pairedData);

            // Удаление из списка дозапросов сформированные по списку сообщений
            delListCmdQueueOffsetByListMessages();
        }

        // True means some requested offsets still have no received message.
        return cmdQueueOffset.getSize() > 0;
    }

    // Удаление из списка дозапросов сформированные по списку сообщений
    private void delListCmdQueueOffsetByListMessages() {
        for (NetMessageV7 aMessList : messages.messList) {
            findAndDelCmdWithEqualMessages(aMessList);
        }
    }

    // Поиск и удаление в списке комманд дозапроса (дозапросов) сообщений с требуемым оффсетом
    private int findAndDelCmdWithEqualMessages(NetMessageV7 iMess) {
        // At most one command is removed per call, and the method returns straight after the
        // removal. Before removal, the message takes its byte size from the command that matched
        // it.
        for (NetCommandV7 netCommand : cmdQueueOffset) {
            if (netCommand.equalPairedShift(iMess.getPairedShift())) {
                iMess.setSizeInByteByCommand(netCommand.getSizeDataRead());
                if (cmdQueueOffset.remove(netCommand)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    //  Удаление из списка дозапросов списка сообщений, которые находятся позади последнего в списке элементов
    private void delListCmdQueueOffsetBehindAListMessages(PairedDataV7 pairedData) {
        // Commands are dropped from the tail until the last one matches the journal end. If no
        // command matches, the whole queue is emptied.
        while (cmdQueueOffset.getSize() > 0) {
            NetCommandV7 iLastCmd = cmdQueueOffset.peekLast();
            //noinspection ConstantConditions
            if (!iLastCmd.equalPairedShift(pairedData)) {
                cmdQueueOffset.pollLast();
                continue;
            }
            // Конец журнала известен - дозапрос последнего элемента не нужен
            if (!offsetPairedData1.isOffsetZero() || !offsetPairedData2.isOffsetZero()) {
                cmdQueueOffset.pollLast();
            }
            break;
        }
    }

    private PairedDataV7 getPairedDataEndOfJournal(PairedDataV7 pairedData) {
        // When both journals are non-zero, the end is taken from the journal with the smaller or
        // equal integer offset, and that stored offset is then cleared.
        if (!offsetPairedData1.isOffsetZero() && !offsetPairedData2.isOffsetZero()) {      // Данные в двух журналах
            if (offsetPairedData1.getIntOffset() <= offsetPairedData2.getIntOffset()) {
                pairedData = new PairedDataV7(offsetPairedData1);
                offsetPairedData1.clearOffset();
            } else {
                pairedData = new PairedDataV7(offsetPairedData2);
                offsetPairedData2.clearOffset();
            }
        } else if (!offsetPairedData1.isOffsetZero()) {                 // Данные в первом журнале
            pairedData = new PairedDataV7(offsetPairedData1);
        } else if (!offsetPairedData2.isOffsetZero()) {                 // Данные во втором журнале
            pairedData = new PairedDataV7(offsetPairedData2);
        } else if (offsetPairedData1.isOffsetZero() && offsetPairedData2.isOffsetZero()) { // журнала с СИФУ нет
            // Конец списка журнала с СИФУ не определен
            if (messages.messList.getSize() != 0) {
                NetMessageV7 iMess = new NetMessageV7(messages.messList.peekLast());
                pairedData = new PairedDataV7(iMess.getPairedShift());
            } else {
                pairedData = new PairedDataV7();
            }
        }
        return pairedData;
    }

    // Поиск и удаление сообщений, у которых значение офсета повторяется (удаляются последующие)
    public void findAndDelDuplicateMessages() {
        NetMessageV7 findMess;
        Iterator<NetMessageV7> itMsg = messages.messList.iterator();
        while (itMsg.hasNext()) {
            findMess = itMsg.next();
            // The timeout-termination flag is cleared on each pass, so a long duplicate scan keeps
            // resetting it.
            paramSession.setFlTerminateByTimeOut(false);
            switch (findAndDelMsgWithEqualOffset(findMess)) {
                case 1:
                    itMsg = messages.messList.iterator();
                    break;
            }
        }
    }

    // Чтобы не усложнять лишний раз код используется повторный поиск сообщений
    // которые определены как-двойные с вызывающей процедуры
    private int findAndDelMsgWithEqualOffset(NetMessageV7 findMess) {
        // Ищется одинаковое сообщение
        boolean isFind = false;
        // The first message with a matching offset is kept. Only the second match is removed, and
        // the method then returns at once, so the for-each loop ends before it could see the
        // change. The return value is 1 when something was removed, 2 when the removal failed, and
        // 0 when there was no duplicate.
        for (NetMessageV7 netMessage : messages.messList) {
            if (netMessage.equalPairedShift(findMess.getPairedShift())) {
                if (!isFind) {
                    isFind = true;
                } else if (messages.messList.remove(netMessage)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    // Сортировка сообщений по офсету в возрастающем порядке
    public void sortMessagesByOffset() {
        // Messages are ordered by their whole 24-bit offset: 0x000000 sorts first.
        Collections.sort(messages.messList.storage, new SortByOffsetComparator());
    }

    private class SortByOffsetComparator implements Comparator<NetMessageV7> {
        @Override
        public int compare(NetMessageV7 o1, NetMessageV7 o2) {
            // The offset is at most 0xFFFFFF, so the int compare orders all 24 bits; equal offsets
            // compare as equal and keep their order.
            return Integer.compare(
                    o1.getPairedShift().getIntOffset(),
                    o2.getPairedShift().getIntOffset());
        }
    }
}
