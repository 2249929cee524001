/*
 * Reads a 16-bit configuration CRC from bytes 10 (low) and 11 (high) of a copied message, and
 * formats it as text.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Информация о CRC конфигурации //
// ---------------------------------------------------------------------------//
public class TpCRCCfg extends NetMessage {
    public TpCRCCfg(NetMessage netMessage) {
        super(netMessage);
    }

    public String getAllInfo() {
        // Little-endian: byte 10 = 0x34 and byte 11 = 0x12 give 0x1234 (4660).
        short crc = (short) ((0xff & arrayMess[11]) << 8 & 0xff00 | (0xff & arrayMess[10]));
    	String str = "";
    	
		// Masking with 0xFFFF prints the CRC unsigned, so 0xFFFF appears as 65535, not -1.
		str = str + "CRC конфигурации: " + Integer.toString(crc & 0xFFFF) + "\n";
    	return str;
    }

    public short getCRC() {
        return (short) ((0xff & arrayMess[11]) << 8 & 0xff00 | (0xff & arrayMess[10]));
    }
}
