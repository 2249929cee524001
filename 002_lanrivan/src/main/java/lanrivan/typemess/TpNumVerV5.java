/*
 * Version-5 layout: version number at byte 10, load status at 11 and memory type at 12.
 */
package lanrivan.typemess;

import utils.UtilsForAll;

//----------------------------------------------------------------------------//
// Тип - Информация о версии программы КСОД и РК V5.x //
// ---------------------------------------------------------------------------//
public class TpNumVerV5 extends TpNumVer {

    public TpNumVerV5(NetMessage netMessage) {
        super(netMessage);
    }

    @Override
    public String getNumVer() {
        // Parses the hex text from getHexStrHH in base 16, giving the byte's value in decimal.
        return String.valueOf(Integer.parseInt(UtilsForAll.getHexStrHH(arrayMess[10]), 16));
    }

    @Override
    public byte getLoadStat() {
        return (byte) (0xff & arrayMess[11]);
    }

    @Override
    public byte getTypeMem() {
        // Masking and casting back to byte keeps the signed value, so codes above 0x7F would be
        // negative indices.
        return (byte) (0xff & arrayMess[12]);
    }

}
