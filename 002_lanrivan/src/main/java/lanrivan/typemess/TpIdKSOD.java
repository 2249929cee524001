/*
 * Exposes the six ID bytes at positions 10..15 of a copied message.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Информация об ID КСОД для РК //
// ---------------------------------------------------------------------------//
public class TpIdKSOD extends NetMessage {
    public TpIdKSOD(NetMessage netMessage) {
        super(netMessage);
    }

    public byte[] getIdAsArrByte() {
       byte[] byteBuff = new byte[6];
       // Returns a new array on each call, so callers can change it without touching the frame.
       System.arraycopy(arrayMess, 10, byteBuff, 0, 6);
       return byteBuff;
    }
}
