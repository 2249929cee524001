/*
 * Unpacks one configuration chunk. It reads the configuration type from byte 10 and the chunk
 * offset from bytes 11/12, then takes a fixed 24-byte payload from byte 13 on, after the base copy
 * constructor has filled the frame.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Передача части конфигурации //
// ---------------------------------------------------------------------------//
public class TpGetCfg extends NetMessage {

    static int HEADERSIZE = 13;
	int typeCfg = 0;

    /**
     * Public and static, so a change here resizes the payload for every later instance.
     */
    public static int sizeByte = 24;

    public byte data[] = new byte[sizeByte];

    public TpGetCfg(NetMessage netMessage) {
        super(netMessage);

        // Read as a signed byte, so values above 0x7F become negative.
        typeCfg = arrayMess[10];
        //номер сообщения
        setLo(arrayMess[11]);
        setHi(arrayMess[12]);

        setSizeInByteByCommand(netMessage.getSizeInByteByCommand());
        // Always copies 24 bytes (positions 13..36) whatever sizeInByte says; bytes past the
        // copied length are zero.
        System.arraycopy(arrayMess, HEADERSIZE, data, 0, sizeByte);
    }

    public byte[] getAllInfo() {

        return data;
    }
}
