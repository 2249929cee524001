package lanrivan;

import melmevio.queue.QueueSndRcv;

import lanrivan.typecmd.NetCommand;
import lanrivan.typecmd.PairedData;
import lanrivan.typemess.NetMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Контроль работы сеанса по сообщениям.
 *
 */
public class ControlMessages {
    /**
     * Смещение данных
     */
    private PairedData offsetPairedData1, offsetPairedData2;
    /**
     * Ссылка на очередь запросов
     */
    private QueueSndRcv<NetCommand> cmdQueueOffset;
    /**
     * Ссылка на очередь сообщений
     */
    private final QueueMessages messages;
    /**
     * Параметры сеанса
     */
    private ParamForSession paramSession;

    /**
     * Конструктор
     *
     * @param messages           ссылка на сообщения в очереди
     * @param offsetPairedData1  первое смещение
     * @param offsetPairedData2  второе смещение
     * @param cmdSessionQueueOffset очередь запросов по смещению
     * @param paramSession       параметры сеанса
     */
    public ControlMessages(QueueMessages messages, PairedData offsetPairedData1, PairedData offsetPairedData2, QueueSndRcv<NetCommand> cmdSessionQueueOffset, ParamForSession paramSession) {
        this.messages = messages;
        this.offsetPairedData1 = offsetPairedData1;
        this.offsetPairedData2 = offsetPairedData2;
        this.paramSession = paramSession;
        this.cmdQueueOffset = cmdSessionQueueOffset;
    }

    /**
     * Повторная генерация пропущенных запросов
     *
     * @param cmdSessionQueue очередь запросов
     * @return признак наличия повторных запросов
     */
    public boolean repeatCmdForMissingMessages(QueueSndRcv<NetCommand> cmdSessionQueue) {
        boolean result = false;
        // The session queue is always emptied first, so it ends up holding exactly the outstanding
        // offset requests, or nothing.
        cmdSessionQueue.clear();
        if (cmdQueueOffset.getSize() > 0) {
            for (NetCommand aCmdSessionQueueOffset : cmdQueueOffset) {
                cmdSessionQueue.add(aCmdSessionQueueOffset);
                result = true;
            }
        }
        return result;
    }

    /**
     * Контроль наличия недополученных данных по запросам сеанса.
     *
     * @return признак наличия запросов без полученных сообщений
     */
    public boolean isMissingDataInReceivedQueue() {
        PairedData pairedData = new PairedData();
        pairedData = getPairedDataEndOfJournal(pairedData);
        // A zero end marker means no reply was received, so no requests are removed and all remain
        // outstanding.
        if (!pairedData.isOffsetZero()) {
            delListCmdQueueOffsetBehindAListMessages(pairedData);
            delListCmdQueueOffsetByListMessages();
        }
        return (cmdQueueOffset.getSize() > 0);
    }

    /**
     * Аналитический метод. Определение списка запросов, обеспечивших получение сообщений.
     */
    private void delListCmdQueueOffsetByListMessages() {
        for (NetMessage aMessList : messages.messList) {
            findAndDelCmdWithEqualMessages(aMessList);
        }
    }

    /**
     * Аналитический метод. Определение сообщения, обеспечиваемого этим запросом и удалении этого запроса.
     */
    private int findAndDelCmdWithEqualMessages(NetMessage iMess) {
        for (NetCommand netCommand : cmdQueueOffset) {
            if (netCommand.equalPairedShift(iMess.getPairedShift())) {
                // The received message takes its byte size from the request that produced it.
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

    /**
     * Аналитический метод. Формирование списка запросов, предшествующих принятым сообщениям
     *
     * @param pairedData признак последнего запроса после окончания приема данных по сеансу
     */
    private void delListCmdQueueOffsetBehindAListMessages(PairedData pairedData) {
        NetCommand iLastCmd;
        while (cmdQueueOffset.getSize() > 0) {
            iLastCmd = cmdQueueOffset.peekLast();
            // Requests queued after the one matching the end marker are dropped, since the data
            // ended before them.
            if (!iLastCmd.equalPairedShift(pairedData)) {
                cmdQueueOffset.pollLast();
            } else {
                // The matching request itself is dropped too when either stored offset is nonzero.
                if (!offsetPairedData1.isOffsetZero() || !offsetPairedData2.isOffsetZero()) {
                    cmdQueueOffset.pollLast();
                }
                break;
            }
        }
    }

    /**
     * Определение признака окончания сеанса
     *
     * @param pairedData исходные данные смещения
     * @return Данные по окончанию сеанса
     */
    private PairedData getPairedDataEndOfJournal(PairedData pairedData) {
        // With both offsets set, the smaller one becomes the end marker and is cleared, so the
        // next call uses the other.
        if (!offsetPairedData1.isOffsetZero() && !offsetPairedData2.isOffsetZero()) {
            if (offsetPairedData1.getIntOffset() <= offsetPairedData2.getIntOffset()) {
                pairedData = new PairedData(offsetPairedData1);
                offsetPairedData1.clearOffset();
            } else {
                pairedData = new PairedData(offsetPairedData2);
                offsetPairedData2.clearOffset();
            }
        } else if (!offsetPairedData1.isOffsetZero()) {
            pairedData = new PairedData(offsetPairedData1);
        } else if (!offsetPairedData2.isOffsetZero()) {
            pairedData = new PairedData(offsetPairedData2);
        } else if (offsetPairedData1.isOffsetZero() && offsetPairedData2.isOffsetZero()) {
            // With no offsets set, the last received message's offset serves as the end marker; an
            // empty list gives a zero marker.
            if (messages.messList.getSize() != 0) {
                NetMessage iMess = new NetMessage(messages.messList.peekLast());
                pairedData = new PairedData(iMess.getPairedShift());
            } else {
                pairedData = new PairedData();
            }
        }
        return pairedData;
    }

    /**
     * Удаление дубликатов сообщений с одинаковым смещением
     */
    public void findAndDelDuplicateMessages() {

        Iterator<NetMessage> itMsg = messages.messList.iterator();
        NetMessage findMess;
        while (itMsg.hasNext()) {
            // The timeout flag is reset on every step so the possibly long scan is not ended by a
            // timeout.
            paramSession.setFlTerminateByTimeOut(false);
            findMess = itMsg.next();
            switch (findAndDelMsgWithEqualOffset(findMess)) {
                case 1:
                    // After a removal the list has changed, so the scan restarts from the
                    // beginning.
                    itMsg = messages.messList.iterator();
                    break;
                default:
            }
        }
    }

    /**
     * Удаление повторного сообщения с таким же смещением
     *
     * @param findMess сообщение с определенным смещением
     * @return 1 - повтор удален, 2 - повтор не удален, 0 - повтор не найден
     */
    private int findAndDelMsgWithEqualOffset(NetMessage findMess) {
        boolean isFind = false;
        // The first message with this offset is kept and only the second one found is removed, one
        // per call.
        for (NetMessage netMessage : messages.messList) {
            if (netMessage.equalPairedShift(findMess.getPairedShift())) {
                if (!isFind) {
                    isFind = true;
                } else {
                    if (messages.messList.remove(netMessage)) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Сортировка очереди массива сообщений по смещению
     */
    public void sortMessagesByOffset() {
        Collections.sort(messages.messList.storage, new ControlMessages.SortByOffsetComparator());
    }

    /**
     * Компаратор сортировки сообщений по смещению
     */
    private class SortByOffsetComparator implements Comparator<NetMessage> {
        @Override
        public int compare(NetMessage o1, NetMessage o2) {
            // The offset is unsigned (0..0xFFFF), e.g. 0x8000 sorts after 0x7FFF; equal offsets
            // compare as equal and keep their order.
            return Integer.compare(o1.getPairedShift().getIntOffset(), o2.getPairedShift().getIntOffset());
        }
    }
}
