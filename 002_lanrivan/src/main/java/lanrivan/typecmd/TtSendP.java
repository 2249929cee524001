package lanrivan.typecmd;

public class TtSendP extends NetCommand{
    public TtSendP(int intShift,byte sizeByte,byte[] buff){
        // sizeByte is signed, so one packet holds at most 127 data bytes.
        super((sizeByte+5));  // Размер массива +5 байта служб. сообщения.


        final byte LoByteShift = (byte) (intShift & 0xFF);
        // The 24-bit shift is split into bytes, e.g. 0x012345 gives Lo 0x45, Hi 0x23 and up3Byte
        // 0x01.
        final byte HiByteShift = (byte) (((intShift & 0xFF00)>>>8) & 0xFF);


        final byte codeCmd = NetCommandType.T_LOAD_PPRG.getByte();
        final byte up3Byte = (byte) (((intShift & 0xFF0000)>>>16) & 0xFF);


        arrayCmd[0] = codeCmd;  // Код операции.
        arrayCmd[1] = up3Byte;  // Расширенный тег адреса для пакетированой записи.
        arrayCmd[2] = sizeByte; // Размер пакета.
        // Оффсетный адрес хранится в формате младший+старший.
        arrayCmd[3] = (byte) (LoByteShift & 0xFF);
        arrayCmd[4] = (byte) (HiByteShift & 0xFF);
        setLo((byte) (LoByteShift & 0xFF));
        setHi((byte) (HiByteShift & 0xFF));

        // The copy starts at the full intShift, including its third byte, not at the 16-bit
        // address.
        System.arraycopy(buff, intShift, arrayCmd, 5, sizeByte);

    }
}
