/*
 * Builds a four-byte request: the T_GET_IDKSOD opcode followed by three zero bytes.
 */
package lanrivan.typecmd;

public class TtGetIDKSOD extends NetCommand {


    public TtGetIDKSOD() {
        super(4);
        arrayCmd[0] = NetCommandType.T_GET_IDKSOD.getByte();
        arrayCmd[1] = 0;
        arrayCmd[2] = 0;
        arrayCmd[3] = 0;
    }
}
