/*
 * Reads a 16-bit program CRC, low byte at 10 and high byte at 11, from a copied message and
 * formats it unsigned.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Информация о CRC программы //
// ---------------------------------------------------------------------------//
public class TpCRCPrg extends NetMessage {
    public TpCRCPrg(NetMessage netMessage) {
        super(netMessage);
    }

    public String getAllInfo() {
        // For example, bytes 10 = 0xFF and 11 = 0xFF give short -1, which prints as 65535 after
        // the 0xFFFF mask.
        short crc = (short) ((0xff & arrayMess[11]) << 8 & 0xff00 | (0xff & arrayMess[10]));
    	String str = "";

		str = str + "CRC программы: " + (crc & 0xFFFF) + "\n";
    	return str;
    }

    public short getCRC() {
        return (short) ((0xff & arrayMess[11]) << 8 & 0xff00 | (0xff & arrayMess[10]));
    }
}
