/*
 * Unpacks a journal reply: offset at bytes 10/11, length at 12, records from 13. getAllInfo cuts
 * data into SIZE_ONE_MESS-sized records. Each record is decoded by TMessJournal (non-V7 mode),
 * numbered from the offset, and its text lines are joined.
 */
package lanrivan.typemess;

import lanrivan.session.ParamForGetJournal;

//----------------------------------------------------------------------------//
// Тип - Команда сообщение //
// ---------------------------------------------------------------------------//
public class TpGetMess extends NetMessage {

    /**
     * Initialised from the constructor, then overwritten by getAllInfo with the number of the last
     * record it decoded.
     */
    int gCntMess = 0;
    static int HEADERSIZE = 13;

    public int sizeByte = 0;

    public byte data[];
    
    class TMessRec{
    	int cnt = 0;
    	byte num = 0;
    	byte year = 0;
    	byte month = 0;
    	byte date = 0;
    	byte hour = 0;
    	byte min = 0;
    	byte sec = 0;
    	byte adr1 = 0;
    	byte adr2 = 0;
    	byte adr3 = 0;
    	byte adr4 = 0;
    }

    /**
     * Layout: bytes 10/11 hold the offset (Lo/Hi), byte 12 the payload length, and data starts at
     * byte 13. The length byte is read unsigned (0..255).
     */
    public TpGetMess(NetMessage netMessage, int gCountMess) {
        super(netMessage);

        gCntMess = gCountMess;
        //номер сообщения
        setLo(arrayMess[10]);
        setHi(arrayMess[11]);
        //кол-во байт в сообщении
        sizeByte = arrayMess[12] & 0xFF;
        // 13 + 255 stays within the 8193-byte frame, so the copy cannot overrun arrayMess.
        data = new byte[sizeByte];
        System.arraycopy(arrayMess, HEADERSIZE, data, 0, sizeByte);

    }

    public int getGlobalCntMess() {
        return gCntMess;
    }
    public int intNumByPairedData() {
        // Record number equals byte offset divided by record size; integer division drops any
        // remainder.
        return intShiftByPairedData() / ParamForGetJournal.SIZE_ONE_MESS.getVal();
    }
    public String getAllInfo() {
        StringBuilder str = new StringBuilder();
        // Only whole records are decoded; a trailing partial record is skipped, so a length of 40
        // with a 16-byte record gives 2 records.
        for (int i = 1; i <= sizeByte / ParamForGetJournal.SIZE_ONE_MESS.getVal(); i++) {
            byte[] buff = new byte[ParamForGetJournal.SIZE_ONE_MESS.getVal()];
            System.arraycopy(data, (i - 1) * ParamForGetJournal.SIZE_ONE_MESS.getVal(), buff, 0, ParamForGetJournal.SIZE_ONE_MESS.getVal());
            TMessJournal iMess = new TMessJournal(false);
            iMess.putDataFromBuff(buff);
            // Records are numbered after the offset's record: starting record 5 gives 6, 7 and so
            // on.
            gCntMess = intNumByPairedData() + i;
            iMess.cnt = gCntMess;
            String strMess = iMess.prepareLnMessForFile_TXTHEX();
            // Empty lines are not appended, but the counter has already advanced for them.
            if (!strMess.equals("")) {
                str.append(strMess);
            }
        }
        return str.toString();
    }
}
