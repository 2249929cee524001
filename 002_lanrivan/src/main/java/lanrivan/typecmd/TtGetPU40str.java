package lanrivan.typecmd;

public class TtGetPU40str extends NetCommand{
   public TtGetPU40str(byte adrPu40, byte numStr){
      super(5);
      arrayCmd[0] = NetCommandType.GET_PU40_LIN.getByte();
      arrayCmd[1] = adrPu40;  // Адрес ПУ40.
      arrayCmd[2] = 0;
      arrayCmd[3] = 0;
      // The caller counts lines from 1, so 1 becomes 0 and 0 wraps to -1.
      arrayCmd[4] = --numStr; // Номер строки, отсчёт с нуля.
   }
}
