/*
 * Builds a five-byte T_LOCK command: the opcode, three zero bytes, then the caller's flag byte
 * unchanged.
 */
package lanrivan.typecmd;

public class TtLock extends NetCommand{
   public TtLock(byte setFlags){
      super(5);
      arrayCmd[0] = NetCommandType.T_LOCK.getByte();
      arrayCmd[1] = 0;
      arrayCmd[2] = 0;
      arrayCmd[3] = 0;
      arrayCmd[4] = setFlags; // Байт флагов.
   }
}
