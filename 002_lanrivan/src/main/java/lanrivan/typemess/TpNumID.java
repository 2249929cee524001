/*
 * Wraps an ID-number reply; getAllInfo always returns an empty string.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - Информация о номере ID //
// ---------------------------------------------------------------------------//
public class TpNumID extends NetMessage {
    public TpNumID(NetMessage netMessage) {
        super(netMessage);
    }

    public String getAllInfo() {
        return "";
    }
}
