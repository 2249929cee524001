package lanrivan.typecmd;

/**
 * Сетевая команда запроса сообщений (версия 7).
 */
public class TtGetMessV7 extends NetCommandV7 {


   /**
    * @param LoByteShift Младший байт смещения.
    * @param MiByteShift Средний байт смещения.
    * @param HiByteShift Старший байт смещения.
    * @param SizeByte    Размер буфера в байтах.
    */
   public TtGetMessV7(final byte LoByteShift,
                      final byte MiByteShift,
                      final byte HiByteShift,
                      final byte SizeByte){

      // Eight bytes, one more than the two-byte form because the offset has a middle byte.
      super(8);
      arrayCmd[0] = NetCommandType.T_GET_MESS_REQ.getByte();
      // В хвосте команды 3 байта не используются.
      arrayCmd[1] = 0;
      arrayCmd[2] = 0;
      arrayCmd[3] = 0;
      // Offset bytes go low, middle, high, and the size byte comes last.
      arrayCmd[4] = (byte) (LoByteShift & 0xFF);
      arrayCmd[5] = (byte) (MiByteShift & 0xFF);
      arrayCmd[6] = (byte) (HiByteShift & 0xFF);
      arrayCmd[7] = (byte) (SizeByte & 0xFF);

      // Смещение передаётся в формате little endian.
      setHi(HiByteShift);
      setMi(MiByteShift);
      setLo(LoByteShift);
   }

}
