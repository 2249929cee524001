/*
 * Decodes 26 bytes starting at position 11 of a copied message as DOS Cyrillic (Cp866) text.
 */
package lanrivan.typemess;

import java.io.UnsupportedEncodingException;

//----------------------------------------------------------------------------//
// Тип - Строка рег. № или адр. для ПУ-40 //
// ---------------------------------------------------------------------------//
public class TpPU40str extends NetMessage {
    public TpPU40str(NetMessage netMessage) {
        super(netMessage);
    }

    public String getString() {
        byte[] byteBuff = new byte[11 + 15];
        // Copies positions 11..36; zero padding in that range becomes NUL characters in the
        // string.
        System.arraycopy(arrayMess, 11, byteBuff, 0, 11 + 15);
        String str866 = null;
        try {
            // If the JVM lacks Cp866, the exception is printed and null is returned.
            str866 = new String(byteBuff, "Cp866");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str866;
    }
}
