/*
 * Base for version replies whose field positions differ by protocol version. Subclasses supply the
 * version text, the load-status byte and the memory-type index. getAllInfo and isStatus are built
 * on those three values only.
 */
package lanrivan.typemess;

import utils.ConstantForAll;

//----------------------------------------------------------------------------//
// Тип - Информация о версии программы КСОД и РК //
// ---------------------------------------------------------------------------//
public abstract class TpNumVer extends NetMessage {
    public TpNumVer(NetMessage netMessage) {
        super(netMessage);
    }

    public abstract String getNumVer();
    public abstract byte getLoadStat();
    public abstract byte getTypeMem();

    public String getAllInfo() {
        // Indexed by getTypeMem; codes 3 and 6 print blank, and any value below 0 or above 8
        // throws ArrayIndexOutOfBoundsException.
        String sTypeMem[] = {"32K", "64K", "128K", "", "512K", "1024K(v.2-v.4)", "", "1024K(v.5)", "2048K(v.7)"};
        String str = "";

        str = str + "Номер ";

        str = str + "верси: " + getNumVer() + ConstantForAll.LS;
        // A negative status byte is sign-extended, so (byte)0x83 prints as 32 binary digits.
        str = str + " Состояние: " + Integer.toBinaryString(getLoadStat());

        byte b = getLoadStat();
        // Bit 1 (0x02) is shown first and bit 0 (0x01) second, each as [+] when set.
        if ((b & 0x02) != 0) str = str + " [+] ";
        else str = str + " [--] ";
        if ((b & 0x01) != 0) str = str + "[+]\n";
        else str = str + "[--]" + ConstantForAll.LS;

        str = str + " Память: " + sTypeMem[getTypeMem()] + ConstantForAll.LS;

        return str;
    }

    /**
     * Mode 0 tests bit 1 (0x02); any other mode tests bit 0 (0x01).
     */
    public boolean isStatus(int modePrgCfg) {
        byte b = getLoadStat();
        if(modePrgCfg == 0) {
            if ((b & 0x02) != 0) return true;
        } else {
            if ((b & 0x01) != 0) return true;
        }
        return false;
    }
}
