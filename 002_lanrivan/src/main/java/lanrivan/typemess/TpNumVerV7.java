/*
 * Version-7 layout: a three-part version in bytes 10..12, load status at 13 and memory type at 14.
 */
package lanrivan.typemess;

import utils.UtilsForAll;

//----------------------------------------------------------------------------//
// Тип - Информация о версии программы КСОД и РК V7.x //
// ---------------------------------------------------------------------------//
public class TpNumVerV7 extends TpNumVer {

    public TpNumVerV7(NetMessage netMessage) {
        super(netMessage);
    }

    @Override
    public String getNumVer() {
        // Each of the three bytes is parsed from its hex text and printed in decimal, so 0x07,
        // 0x01 and 0x0A give "7.1.10".
        String strRes = String.valueOf(Integer.parseInt(UtilsForAll.getHexStrHH(arrayMess[10]), 16));
        strRes += "."; 
        strRes += String.valueOf(Integer.parseInt(UtilsForAll.getHexStrHH(arrayMess[11]), 16));
        strRes += "."; 
        strRes += String.valueOf(Integer.parseInt(UtilsForAll.getHexStrHH(arrayMess[12]), 16));
        return strRes;
    }

    @Override
    public byte getLoadStat() {
        return (byte) (0xff & arrayMess[13]);
    }

    @Override
    public byte getTypeMem() {
        return (byte) (0xff & arrayMess[14]);
    }

}
