/*
 * Builds a five-byte T_SET command that carries the caller's flag byte in its last position.
 */
package lanrivan.typecmd;

public class TtSet extends NetCommand{
   public TtSet(byte setFlags) {
      super(5);
      arrayCmd[0] = NetCommandType.T_SET.getByte();
      arrayCmd[1] = 0;
      arrayCmd[2] = 0;
      arrayCmd[3] = 0;
      arrayCmd[4] = setFlags;
   }
}
