/*
 * Takes a memory-read reply as a fixed 24-byte block starting at byte 10. The offset is the one
 * copied from the source message, not read from the frame.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Память //
// ---------------------------------------------------------------------------//
public class TpGetMem extends NetMessage {

    private static int sizeByte = 24;

    private byte data[] = new byte[sizeByte];

    public TpGetMem(NetMessage netMessage) {
        super(netMessage);

        setSizeInByteByCommand(netMessage.getSizeInByteByCommand());
        int HEADERSIZE = 10;
        // Copies bytes 10..33 regardless of the received size; uncopied positions stay zero.
        System.arraycopy(arrayMess, HEADERSIZE, data, 0, sizeByte);
    }

    public byte[] getAllInfo() {

        return data;
    }
}
