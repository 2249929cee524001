/*
 * V7 counterpart of TpGetMess. Its offset takes three bytes (10..12), the length is at 13 and data
 * starts at 14. getAllInfo decodes whole records of the V7 record size with TMessJournal in V7
 * mode and numbers them from the offset.
 */
package lanrivan.typemess;

import lanrivan.session.ParamForGetJournalV7;

//----------------------------------------------------------------------------//
// Тип - Команда сообщение //
// ---------------------------------------------------------------------------//
public class TpGetMessV7 extends NetMessageV7 {

    /**
     * The constructor always overwrites this starting value.
     */
    int gCntMess = 1;
    static int HEADERSIZE = 14;

    public int sizeByte = 0;
    public byte data[];

    /**
     * Layout: bytes 10..12 hold the offset (Lo/Mi/Hi), byte 13 the payload length, and data starts
     * at byte 14. The length byte is read unsigned (0..255).
     */
    public TpGetMessV7(NetMessageV7 netMessage, int gCountMess) {
        super(netMessage);

        gCntMess = gCountMess;
        //номер сообщения
        setLo(arrayMess[10]);
        setMi(arrayMess[11]);
        setHi(arrayMess[12]);
        //кол-во байт в сообщении
        sizeByte = arrayMess[13] & 0xFF;
        data = new byte[sizeByte];
        // 14 + 255 fits within the 8193-byte frame.
        System.arraycopy(arrayMess, HEADERSIZE, data, 0, sizeByte);
    }

    public int getGlobalCntMess() {
        return gCntMess;
    }

    public String getAllInfo() {
        StringBuilder str = new StringBuilder();
        // A remainder shorter than one record is ignored, as in the non-V7 reader.
        for (int i = 1; i <= sizeByte / ParamForGetJournalV7.SIZE_ONE_MESS.getVal(); i++) {
            byte[] buff = new byte[ParamForGetJournalV7.SIZE_ONE_MESS.getVal()];
            System.arraycopy(data, (i - 1) * ParamForGetJournalV7.SIZE_ONE_MESS.getVal(), buff, 0, ParamForGetJournalV7.SIZE_ONE_MESS.getVal());
            // Passes true here, where TpGetMess passes false.
            TMessJournal iMess = new TMessJournal(true);
            iMess.putDataFromBuff(buff);
            // Numbering starts at the offset's record number plus 1, and the final value stays
            // readable through getGlobalCntMess.
            gCntMess = intNumByPairedData() + i;
            iMess.cnt = gCntMess;
            String strMess = iMess.prepareLnMessForFile_TXTHEX();
            if (!strMess.equals("")) {
                str.append(strMess);
            }
        }
        return str.toString();
    }

    public int intNumByPairedData() {
        // Divides the three-byte offset by the V7 record size, rounding down.
        return intShiftByPairedData() / ParamForGetJournalV7.SIZE_ONE_MESS.getVal();
    }

}
