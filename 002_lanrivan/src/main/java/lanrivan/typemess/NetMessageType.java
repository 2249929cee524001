/*
 * Maps each command code to a constant. Incoming byte 0 of a message is turned back into a
 * constant by comparing it with each constant's value narrowed to a byte.
 */
package lanrivan.typemess;

//----------------------------------------------------------------------------//
// Тип - сетевое сообщение //
// ---------------------------------------------------------------------------//
public enum NetMessageType {

    P_NONE(-1),
    P_GET_VER(3),
    P_GET_CRC(2),
    P_GET_ID(1),
    P_GET_MEM(0),
    P_LOCK(22),
    P_GET_MESS(37),
    PUT_PU40_LIN(47),
    P_GET_IDKSOD(60),
    P_GET_CRCPRG(61),
    P_GET_CFG(70);

    private int val;

    NetMessageType(int val) {
        this.val = val;
    }
    public int getVal() {
        return val;
    }
    /**
     * All values fit in a signed byte, so P_NONE's -1 becomes 0xFF.
     */
    public byte getByte() {
		return (byte)val;
	}

	public static NetMessageType getNoneMessageType() {
        return P_NONE;
    }

    /**
     * Linear search over values(); any unknown code yields P_NONE, and so does a received 0xFF,
     * because it equals P_NONE's byte.
     */
    public static NetMessageType getMessageType(byte cmd) {
        for (NetMessageType mess : NetMessageType.values()) {
            if (mess.getByte()==cmd) return mess;
        }
        return NetMessageType.getNoneMessageType();
    }
}
