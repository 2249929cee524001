package lanrivan.typecmd;

import lanrivan.ListCmdMsg;

/**
 * Формат вызываемой пользователем команды для передачи блока кода или конфигурации.
 */
public class TtSend extends NetCommand {
   public TtSend(ListCmdMsg typeCmd,
                 byte LoByteShift,
                 byte HiByteShift,
                 byte sizeByte,
                 byte[] buff){
      // sizeByte is a signed byte, so one block holds at most 127 data bytes.
      super((sizeByte+4));  // Размер массива +4 байта служб. сообщения.
      // В зависимости от вызываемой команды помещаем на
      // 0-позицию массива данных код вызываемой операции.

      byte codeCmd=0;

      // Any type other than LOAD_PRG or LOAD_CFG leaves the code byte as 0.
      if(typeCmd==ListCmdMsg.LOAD_PRG) {
         codeCmd = NetCommandType.T_LOAD_PRG.getByte();
      }

      if(typeCmd==ListCmdMsg.LOAD_CFG) {
         codeCmd = NetCommandType.T_LOAD_CFG.getByte();
      }


      arrayCmd[0] = codeCmd;
      // In this format the size comes before the address, unlike the five-byte formats.
      arrayCmd[1] = sizeByte;
      arrayCmd[2] = (byte) (LoByteShift & 0xFF);
      arrayCmd[3] = (byte) (HiByteShift & 0xFF);

      // Оффсетный адрес хранится в формате младший+старший.
      setLo((byte) (LoByteShift & 0xFF));
      setHi((byte) (HiByteShift & 0xFF));

      int shiftInt = getIntOffset(); // Получить новое смещение для копирования во вновь собранный массив.
      // The source offset is the 16-bit value from getIntOffset, so buff must hold offset plus
      // sizeByte bytes.
      System.arraycopy(buff, shiftInt & 0xFFFF, arrayCmd, 4, sizeByte);

    }
}
