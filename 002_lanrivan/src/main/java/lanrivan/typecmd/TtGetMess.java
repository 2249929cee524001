package lanrivan.typecmd;

import lanrivan.session.ParamForGetJournal;

/**
 * Seven-byte message request: code, three zero bytes, a two-byte offset and a buffer size.
 */
public class TtGetMess extends NetCommand {


   /**
    * @param LoByteShift Младший байт смещения.
    * @param HiByteShift Старший байт смещения.
    * @param SizeByte    Размер буфера в байтах.
    */
   public TtGetMess(final byte LoByteShift,
                    final byte HiByteShift,
                    final byte SizeByte){

      super(7);
      arrayCmd[0] = NetCommandType.T_GET_MESS_REQ.getByte();
      // В хвосте команды 3 байта не используются.
      arrayCmd[1] = 0;
      arrayCmd[2] = 0;
      arrayCmd[3] = 0;
      arrayCmd[4] = (byte) (LoByteShift & 0xFF);
      arrayCmd[5] = (byte) (HiByteShift & 0xFF);
      arrayCmd[6] = (byte) (SizeByte & 0xFF);

      // Смещение передаётся в формате little endian.
      setHi(HiByteShift);
      setLo(LoByteShift);
   }

   /**
    * @return Номер сообщения, соответствующий смещению.
    */
   public int intNumByPairedData(){
      // Integer division, so any offset inside a message maps to that message's number.
      return intShiftByPairedData() / ParamForGetJournal.SIZE_ONE_MESS.getVal();
   }

}
