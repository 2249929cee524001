/*
 * Moves decoded replies from a session's receive queue into messList, optionally dropping all-zero
 * journal pages and filtering by message type, and then turns single replies into screen text or
 * file output. addAndCheckingToZero drains the incoming queue first; saveItemMessagesToFile and
 * adaptationItemSinglMessages then handle one message at a time. Zero-page checking records in
 * OffsetZeroData where the first empty page was found. gCntMess carries a running message number
 * across successive saves, so journal messages must be saved in their received order for the
 * numbering to follow that order.
 */
package lanrivan;

import melmevio.queue.QueueForSeance;
import melmevio.queue.QueueSndRcv;

import lanrivan.session.ParamForGetJournal;
import lanrivan.typecmd.PairedData;
import lanrivan.typemess.NetMessage;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpCRCCfg;
import lanrivan.typemess.TpCRCPrg;
import lanrivan.typemess.TpGetCfg;
import lanrivan.typemess.TpGetMem;
import lanrivan.typemess.TpGetMess;
import lanrivan.typemess.TpNumVer;
import lanrivan.typemess.TpNumVerV5;
import lanrivan.typemess.TpNumVerV7;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

//*******************************************************
// класс очереди сообщений
//*******************************************************
public class QueueMessages {
    public static final int PRG = 0;        // тип массива
    public static final int CFG = 1;        // тип массива
    public static final boolean END = false; // тип массива
    public static final boolean SET = true;  // тип массива

    /**
     * Filled by addAndCheckingToZero in the order the messages left the receive queue.
     */
    public QueueSndRcv<NetMessage> messList = new QueueSndRcv<>();
    /**
     * Running message number passed into each TpGetMess and taken back after formatting, so
     * numbering continues across calls for the life of this instance.
     */
    private int gCntMess = 0;      // глобальный счетчик сообщений
    /**
     * Hi/Lo position of the first all-zero journal page, written by controlZeroMessV5.
     */
    public PairedData OffsetZeroData = new PairedData(); // смещение для сообщений с нулями
    //=========================================================
    // метод добавления сообщений из входной очереди сеанса связи
    // с отбраковкой сообщений по типу или с нулями
    //=========================================================
    public int addAndCheckingToZero(QueueForSeance dataToRcvQueue, boolean isModeControlZeroMess, NetMessageType netMessageType) {
        // Drains rcvQueue from its head, wrapping each raw element in a NetMessage before removing
        // it, so the input queue is empty on return. Once an all-zero page has been counted,
        // cntZeroMess stays non-zero, and that page and every later message are dropped whatever
        // their type. Example with zero checking on: pages A, zero page B and C arrive; A is
        // added, B and C are not, and the result is MAX_CNT_MESS, or twice that if C is also all
        // zeros.
        NetMessage netMessage;
        int cntZeroMess = 0;
        // подготовка к анализации ответа
        while (dataToRcvQueue.rcvQueue.getSize() != 0) {
            // выборка сообщения и проверка на нули
            netMessage = new NetMessage(dataToRcvQueue.rcvQueue.peekFirst());
            // isFirstZero is passed as cntZeroMess == 0, so only the first zero page of this call
            // sets the offset, unless the stored offset is still zero.
            cntZeroMess=this.checkingToZeroMess(isModeControlZeroMess, cntZeroMess, netMessage);
            boolean flAdd=(cntZeroMess==0); // сообщение с нулями не добавляем
            flAdd=flAdd && yesMessType(netMessage, netMessageType);  // отбор по типу сообщения
            if (flAdd) messList.add(netMessage);
            // The element is removed only after it was copied, and dropped messages are removed
            // too; without this the loop would never end.
            dataToRcvQueue.rcvQueue.pollFirst();
        }
        return cntZeroMess;
    }
    //=========================================================
    //-------------- выбор сообщений определенного типа  -------------------------
    //=========================================================
    private boolean yesMessType(NetMessage netMessage, NetMessageType netMessageType) {
        // P_NONE works as a wildcard: when it is requested, every message passes.
        return (netMessageType == NetMessageType.P_NONE || netMessage.getMessageType() == netMessageType) ;
    }
    //=========================================================
    //-------------- проверка сообщений на нули -------------------------
    //=========================================================
    private int checkingToZeroMess(boolean isModeControlZeroMess, int cntZeroMess, NetMessage netMessage) {
        // With checking off the count passes through unchanged at 0, so addAndCheckingToZero adds
        // every message that matches the type.
        if (!isModeControlZeroMess) return cntZeroMess;
        // проверка сообщения о нулю
        cntZeroMess += this.controlZeroMess(netMessage, cntZeroMess == 0);
        return cntZeroMess;
    }
    //=========================================================
    //-------------- получение десигнатора поступившего сообщения -------------------------
    //=========================================================
    public byte getItemCmd(NetMessage iMsg) {
        // Returns the first byte of the raw message array; an empty array would throw
        // ArrayIndexOutOfBoundsException.
        return iMsg.arrayMess[0];
    }
    //=========================================================
    //-------------- получение элемента очереди сообщений -------------------------
    //=========================================================
    public NetMessage getItemMessages(NetMessage iMsg) {
        return iMsg;
    }
    //=========================================================
    // метод сохранения одного сообщения в файле
    // в зависимости от команды
    //=========================================================
    public NetMessageType saveItemMessagesToFile(NetMessage iMsg, FileOutputStream out) {
        // Returns the message's own type when it was handled, or getNoneMessageType() when the
        // type is not saved or a write failed; for P_GET_MESS with empty text nothing is written
        // but the type is still returned.
        NetMessageType netMessageType;
        netMessageType=iMsg.getMessageType();
        byte[] buff = new byte[0];
        switch (netMessageType) {
            case P_GET_CFG:
            case P_GET_MEM:
                NetMessage iNetMess = null;
                if (netMessageType == NetMessageType.P_GET_MEM) {
                    TpGetMem iGetMem = new TpGetMem(iMsg);
                    buff = iGetMem.getAllInfo();
                    iNetMess = iGetMem;
                }
                if (netMessageType == NetMessageType.P_GET_CFG) {
                    TpGetCfg iGetCfg = new TpGetCfg(iMsg);
                    buff = iGetCfg.getAllInfo();
                    iNetMess = iGetCfg;
                }
                // сохранение в файле байт данных
                int sizeMess = buff.length;
                // Writes at most getSizeInByteByCommand bytes: a 64-byte buffer with a command
                // size of 40 writes 40 bytes, while a 20-byte buffer writes all 20.
                if (iNetMess.getSizeInByteByCommand() < sizeMess) {
                    sizeMess = iNetMess.getSizeInByteByCommand();
                }
                if (sizeMess != 0) {
                    for (int i = 0; i < sizeMess; i++) {
                        try {
                            // Each byte goes out in its own write call; the first IOException
                            // stops the loop and leaves the bytes already written in the file.
                            out.write(buff[i]);
                        } catch (IOException e) {
                            e.printStackTrace();
                            netMessageType = NetMessageType.getNoneMessageType(); // не сохранено
                            break;
                        }
                    }
                }
                break;
            case P_GET_MESS:
                // The current running number goes in and the advanced number is stored back, so
                // later P_GET_MESS saves continue the sequence.
                TpGetMess tpGetMess = new TpGetMess(iMsg, gCntMess);
                String iStr = tpGetMess.getAllInfo();
                gCntMess = tpGetMess.getGlobalCntMess();
                if (!Objects.equals(iStr, "")) try {
                    // String.getBytes encodes the text with the platform default charset.
                    out.write(iStr.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    netMessageType = NetMessageType.getNoneMessageType(); // не сохранено
                }
                break;
            default:
                netMessageType=NetMessageType.getNoneMessageType();
                break;
        }
        return netMessageType;
    }
    //=========================================================
    // метод адаптации одного сообщения к выводу в textArea
    //=========================================================
    public String adaptationItemSinglMessages(NetMessage iMsg, ListCmdMsg netCommand, ParamForSession param) {
        String str = "";
        // Only the version reply and the two CRC reply types produce text; any other type yields
        // an empty string.
        switch (iMsg.getMessageType()) {
            case P_GET_VER:
                return this.answerGetVerByNetCommand(iMsg, netCommand, param);
            case P_GET_CRC:
                TpCRCCfg getCRC = new TpCRCCfg(iMsg);
                return getCRC.getAllInfo();
            case P_GET_CRCPRG:
                TpCRCPrg getCRCPrg = new TpCRCPrg(iMsg);
                return getCRCPrg.getAllInfo();
        }
        return str;
    }
    //=========================================================
    // метод ответа на сообщение Version
    //=========================================================
    private String answerGetVerByNetCommand(NetMessage iMsg, ListCmdMsg netCommand, ParamForSession param) {

        TpNumVer numVer;
        // A reply of exactly 13 bytes is parsed as TpNumVerV5 and any other size as TpNumVerV7;
        // both are then used through the common TpNumVer type.
        if (iMsg.sizeInByte == 13) {
            numVer = new TpNumVerV5(iMsg);
        } else {
            numVer = new TpNumVerV7(iMsg);
        }

        // One version reply answers three commands: GET_VER shows the full text, END_PRG reports
        // isStatus(0) and END_CFG reports isStatus(1); any other command gives an empty string.
        switch (netCommand) {
            case GET_VER:
                return numVer.getAllInfo();
            case END_PRG:
                if (numVer.isStatus(0)) {
                    return ("Упр.программа подключена");
                } else {
                    return ("Упр.программа отключена");
                }
            case END_CFG:
                if (numVer.isStatus(1)) {
                    return ("Конфигурация подключена");
                } else {
                    return ("Конфигурация отключена");
                }
        }
        return "";
    }
    //=========================================================
    //-------------- проверка сообщений с нулями  -------------------------
    //=========================================================
    private int controlZeroMess(NetMessage message, boolean isFirstZero) {
            // Turns the yes/no page check into a count: an all-zero page adds MAX_CNT_MESS records
            // to the caller's total, and any other page adds 0.
            return (controlZeroMessV5(message, isFirstZero)) ? ParamForGetJournal.MAX_CNT_MESS.getVal() : 0;
    }
    //=========================================================
    //-------------- проверка сообщений с нулями для приборов APKPv5 -------------------------
    //=========================================================
    private boolean controlZeroMessV5(NetMessage message, boolean isFirstZero) {
        boolean isZeroMess;
        byte buff[];
        // получили сообщение в нужной структуре
        TpGetMess iMess = new TpGetMess(message,0);
        // Only a full page of SIZE_ONE_MESS times MAX_CNT_MESS bytes is checked; any other size
        // counts as not zero.
        if (iMess.sizeByte!=(ParamForGetJournal.SIZE_ONE_MESS.getVal()*ParamForGetJournal.MAX_CNT_MESS.getVal())) return false;
        // отбираем сообщения журнала по одному и анализируем на нули
        isZeroMess=true;
        // Each record is copied out and scanned; one non-zero byte clears isZeroMess, and the
        // break leaves only the inner loop, so later records are still scanned without changing
        // the result.
        for (int k = 0; k < ParamForGetJournal.MAX_CNT_MESS.getVal(); k++) {
            buff = new byte[ParamForGetJournal.SIZE_ONE_MESS.getVal()];
            System.arraycopy(iMess.data,k*ParamForGetJournal.SIZE_ONE_MESS.getVal(),buff,0,ParamForGetJournal.SIZE_ONE_MESS.getVal());
            for (int j = 0; j < ParamForGetJournal.SIZE_ONE_MESS.getVal(); j++) if (buff[j]!=0) {
                isZeroMess=false;
                break;
            }
        }
        // The Hi/Lo position of the first all-zero page is remembered so the caller knows where
        // empty data begins (offset 0 reads as "none", so then the next zero page is taken).
        if (isZeroMess && (isFirstZero || OffsetZeroData.isOffsetZero())) {
            OffsetZeroData.setHi(iMess.getHi());
            OffsetZeroData.setLo(iMess.getLo());
        }
        return isZeroMess;
    }
}
