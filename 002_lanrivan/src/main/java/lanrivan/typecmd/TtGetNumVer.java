/*
 * Builds a four-byte request made of the T_GET_VER_REQ opcode and three zero bytes.
 */
package lanrivan.typecmd;

public class TtGetNumVer extends NetCommand {


    public TtGetNumVer() {
        super(4);
        arrayCmd[0] = NetCommandType.T_GET_VER_REQ.getByte();
        arrayCmd[1] = 0;
        arrayCmd[2] = 0;
        arrayCmd[3] = 0;
    }
}
