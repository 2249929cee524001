package lanrivan.typecmd;

/**
 * Формат вызываемой пользователем команды для запуска сессии чтения слова-параметра из
 * конфигурации.
 */
public class TtGetMem extends NetCommand {

 /**
  * @param LoByteShift Lo-часть двухбайтного адреса вводимого слова.
  * @param HiByteShift Hi-часть двухбайтного адреса вводимого слова.
  * @param sizeDataReadCfg Размер буфера данных для считывания новых
  * значений параметров. */
 public TtGetMem(final byte LoByteShift,final byte HiByteShift,final byte sizeDataReadCfg) {


   super(6);
   
   // Six-byte frame: code, three zero bytes, then the address in low-then-high order.
   arrayCmd[0] = NetCommandType.T_GET_MEM_REQ.getByte();
   
   // В хвосте команды 3 байта не используются.
   arrayCmd[1] = 0;
   arrayCmd[2] = 0;
   arrayCmd[3] = 0;
   
   // Lo/Hi-байты адреса для сетевой команды.
   arrayCmd[4] = (byte) (LoByteShift & 0xFF);
   arrayCmd[5] = (byte) (HiByteShift & 0xFF);
   
   // The same address bytes are also kept on the command through setHi/setLo.
   this.setHi(HiByteShift);
   this.setLo(LoByteShift);

   // The buffer size is stored only on the object and never written into arrayCmd.
   this.sizeDataReadCfg = sizeDataReadCfg;
   
 }
}
