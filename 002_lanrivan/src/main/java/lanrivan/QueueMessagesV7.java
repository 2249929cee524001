/*
 * Moves decoded replies from a V7 session's receive queue into messList, filtering by message
 * type, and counts journal pages whose bytes are all empty. Unlike QueueMessages, an empty page is
 * counted but still kept, and OffsetZeroData takes a three-part Hi/Mi/Lo position.
 * saveItemMessagesToFile writes journal text only when LanriVanUtils.isAPKPv7() is true and
 * carries a running message number in gCntMess across calls. The text-adaptation method yields an
 * empty string for every message.
 */
package lanrivan;

import melmevio.queue.QueueForSeanceV7;
import melmevio.queue.QueueSndRcv;

import lanrivan.session.ParamForGetJournalV7;
import lanrivan.typecmd.PairedDataV7;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.NetMessageV7;
import lanrivan.typemess.TpGetMessV7;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

//*******************************************************
// класс очереди сообщений
//*******************************************************
public class QueueMessagesV7 {
    public static final int PRG = 0;        // тип массива
    public static final int CFG = 1;        // тип массива
    public static final boolean END = false; // тип массива
    public static final boolean SET = true;  // тип массива

    public QueueSndRcv<NetMessageV7> messList = new QueueSndRcv<>();
    private int gCntMess = 0;      // глобальный счетчик сообщений
    /**
     * Hi/Mi/Lo position of the most recent empty page; each new empty page overwrites it.
     */
    public PairedDataV7 OffsetZeroData = new PairedDataV7(); // смещение для сообщений с нулями
    //=========================================================
    // метод добавления сообщений из входной очереди сеанса связи
    // с отбраковкой сообщений по типу
    //=========================================================
    public int addMessageToQueueAndCheckingToZero(QueueForSeanceV7 dataToRcvQueue, boolean isModeControlZeroMess,
                                                  NetMessageType netMessageType) {
        // Drains rcvQueue from its head; every message that passes the type filter is added, even
        // an empty page, and while zero checking is on the returned count grows by MAX_CNT_MESS
        // for each empty page. Example: two empty pages among five messages, filtered with P_NONE,
        // give five new entries and a result of twice MAX_CNT_MESS.
        NetMessageV7 netMessage;
        int cntZeroMess = 0;
        // подготовка к анализации ответа
        while (dataToRcvQueue.rcvQueue.getSize() != 0) {
            // выборка сообщения и проверка на нули
            netMessage = new NetMessageV7(dataToRcvQueue.rcvQueue.peekFirst());
            cntZeroMess=checkingToZeroMess(isModeControlZeroMess, cntZeroMess, netMessage);
            // flAdd starts true, so only the type test decides whether a message is kept.
            boolean flAdd = true;
            flAdd = flAdd && yesMessType(netMessage, netMessageType);  // отбор по типу сообщения
            if (flAdd) messList.add(netMessage);
            // Removing the head after the copy advances the loop; without it the same element
            // would be read forever.
            dataToRcvQueue.rcvQueue.pollFirst();
        }
        return cntZeroMess;
    }
    //=========================================================
    //-------------- выбор сообщений определенного типа  -------------------------
    //=========================================================
    private boolean yesMessType(NetMessageV7 netMessage, NetMessageType netMessageType) {
        // P_NONE works as a wildcard: when it is requested, every message passes.
        return (netMessageType == NetMessageType.P_NONE || netMessage.getMessageType() == netMessageType);
    }
    //=========================================================
    //-------------- проверка сообщений на нули -------------------------
    //=========================================================
    private int checkingToZeroMess(boolean isModeControlZeroMess, int cntZeroMess, NetMessageV7 netMessage) {
        // With checking off the count stays 0 for the whole drain.
        if (!isModeControlZeroMess) return cntZeroMess;
        // проверка сообщения о нулю
        cntZeroMess += controlZeroMess(netMessage);
        return cntZeroMess;
    }
    //=========================================================
    //-------------- получение десигнатора поступившего сообщения -------------------------
    //=========================================================
    public byte getItemCmd(NetMessageV7 iMsg) {
        // Returns the first byte of the raw message array; an empty array would throw
        // ArrayIndexOutOfBoundsException.
        return iMsg.arrayMess[0];
    }
    //=========================================================
    //-------------- получение элемента очереди сообщений -------------------------
    //=========================================================
    public NetMessageV7 getItemMessages(NetMessageV7 iMsg) {
        return iMsg;
    }
    //=========================================================
    // метод сохранения одного сообщения в файле
    // в зависимости от команды
    //=========================================================
    public NetMessageType saveItemMessagesToFile(NetMessageV7 iMsg, FileOutputStream out) {
        NetMessageType netMessageType;
        // Returns P_GET_MESS when the type is handled, even if the device check fails or the text
        // is empty and nothing is written; returns getNoneMessageType() for any other type or
        // after a failed write.
        netMessageType = iMsg.getMessageType();
        switch (netMessageType) {
            case P_GET_MESS:
                // Text is produced only when LanriVanUtils reports a V7 device; otherwise nothing
                // is written and gCntMess stays as it was.
                if (LanriVanUtils.isAPKPv7()) {
                    TpGetMessV7 tpGetMessV7 = new TpGetMessV7(iMsg, gCntMess);
                    String iStrV7 = tpGetMessV7.getAllInfo();
                    // The advanced running number is stored back, so the next saved journal
                    // message continues the numbering.
                    gCntMess = tpGetMessV7.getGlobalCntMess();
                    if (!Objects.equals(iStrV7, "")) {
                        try {
                            out.write(iStrV7.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                            netMessageType = NetMessageType.getNoneMessageType(); // не сохранено
                        }
                    }
                }
                break;
            default:
                netMessageType = NetMessageType.getNoneMessageType();
                break;
        }
        return netMessageType;
    }
    //=========================================================
    // метод адаптации одного сообщения к выводу в textArea
    //=========================================================
    public String adaptationItemSinglMessages(NetMessageV7 iMsg, ListCmdMsg netCommand, ParamForSession param) {
        String str = "";
        // Every message type falls to the default branch, so the result is always an empty string.
        switch (iMsg.getMessageType()) {
            default:
                return str;
        }
    }
    //=========================================================
    // метод ответа на сообщение Version
    //=========================================================
    private String answerGetVerByNetCommand(NetMessageV7 iMsg, ListCmdMsg netCommand, ParamForSession param) {
        // Every command falls to the default branch and gets an empty string.
        switch (netCommand) {
            default:
                return "";
        }
    }
    //=========================================================
    //-------------- проверка сообщений с нулями  -------------------------
    //=========================================================
    private int controlZeroMess(NetMessageV7 message) {
        // An empty page adds MAX_CNT_MESS records to the caller's total, and any other page adds
        // 0.
        return (controlZeroMessV7(message)) ? ParamForGetJournalV7.MAX_CNT_MESS.getVal() : 0;
    }
    //=========================================================
    //-------------- проверка сообщений с нулями для приборов APKPv7 -------------------------
    //=========================================================
    private boolean controlZeroMessV7(NetMessageV7 message) {
        boolean isZeroMess;
        byte[] buff;
        // получили сообщение в нужной структуре
        TpGetMessV7 iMess = new TpGetMessV7(message, 0);
        // Only a full page of SIZE_ONE_MESS times MAX_CNT_MESS bytes is checked; any other size
        // counts as not empty.
        if (iMess.sizeByte != (ParamForGetJournalV7.SIZE_ONE_MESS.getVal() * ParamForGetJournalV7.MAX_CNT_MESS.getVal()))
            return false;
        // отбираем сообщения журнала по одному и анализируем на пустые байты (0xFF)
        isZeroMess = true;
        for (int k = 0; k < ParamForGetJournalV7.MAX_CNT_MESS.getVal(); k++) {
            buff = new byte[ParamForGetJournalV7.SIZE_ONE_MESS.getVal()];
            System.arraycopy(iMess.data, k * ParamForGetJournalV7.SIZE_ONE_MESS.getVal(), buff, 0, ParamForGetJournalV7.SIZE_ONE_MESS.getVal());
            for (int j = 0; j < ParamForGetJournalV7.SIZE_ONE_MESS.getVal(); j++)
                if (buff[j] != -1) {
                    isZeroMess = false;
                    break;
                }
        }
        // There is no first-page test here, so after several empty pages the offset holds the last
        // one checked.
        if (isZeroMess) {
            OffsetZeroData.setHi(iMess.getHi());
            OffsetZeroData.setMi(iMess.getMi());
            OffsetZeroData.setLo(iMess.getLo());
        }
        return isZeroMess;
    }
}
