/*
 * Reads the lock status byte at position 10 of a copied message.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Состояние блокировки //
// ---------------------------------------------------------------------------//
public class TpLock extends NetMessage {
    public TpLock(NetMessage netMessage) {
        super(netMessage);
    }

    public byte getStatusLock() {
        return (byte) (0xff & arrayMess[10]);
    }
}
