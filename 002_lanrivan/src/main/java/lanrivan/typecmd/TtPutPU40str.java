package lanrivan.typecmd;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Запись строки в ПУ40.
 */
public class TtPutPU40str extends NetCommand {


    public TtPutPU40str(byte adrPu40, byte numStr, String strForPu40) {

        // 31 bytes: a five-byte header plus a fixed 26-byte text field.
        super(31);
        arrayCmd[0] = NetCommandType.WR_PU40_LIN.getByte();
        arrayCmd[1] = adrPu40;  // Адрес ПУ40.
        arrayCmd[2] = 0;
        arrayCmd[3] = 0;
        arrayCmd[4] = --numStr; // Номер строки, отсчёт с нуля.
        // Незанятая часть строки заполняется пробелами.
        Arrays.fill(arrayCmd, 5,31,(byte)' ');
        try {
            // Cp866 gives one byte per character. If it is not supported, the line stays all
            // spaces.
            byte[] dataStr = strForPu40.getBytes("Cp866");
            // Строка обрезается до 26 байт.
            int LenData = dataStr.length;
            if (LenData > 26) {
                LenData = 26;
            }
            // Short strings keep the trailing spaces, so all 26 bytes are always sent.
            System.arraycopy(dataStr, 0, arrayCmd, 5, LenData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
