/*
 * Wraps one received network message in an 8193-byte buffer whose byte 0 is the command code, and
 * adds a two-byte offset (Lo/Hi) inherited from PairedData. The copy constructor is how the typed
 * Tp* wrappers take over a raw message. setPairedDataFromArrayMess fills the offset from the
 * buffer at positions that depend on the command type. equalPairedShift then compares that offset
 * with an expected one.
 */
package lanrivan.typemess;

import lanrivan.typecmd.PairedData;

public class NetMessage extends PairedData {

    /**
     * Raw frame: byte 0 is the command code, bytes 1..9 are read by getTitle, and payload fields
     * start at byte 10.
     */
    public byte arrayMess[] = new byte[8193];
    /**
     * Scratch buffer reused by every getTitle call.
     */
    byte Title[] = new byte[9];

    public int sizeInByte;
    int sizeInByteByCommand;

    public NetMessage(int size) {
        sizeInByte = size;
    }
    /**
     * Copies only the first sizeInByte bytes plus the offset, so a source with size 0 or less
     * leaves this message empty with size 0. A null source is caught and printed, which also
     * leaves it empty.
     */
    public NetMessage(NetMessage iMsg) {
        try {
            if (iMsg.sizeInByte > 0) {
                System.arraycopy(iMsg.arrayMess, 0, this.arrayMess, 0, iMsg.sizeInByte);
                this.sizeInByte = iMsg.sizeInByte;
                this.setHi(iMsg.getHi());
                this.setLo(iMsg.getLo());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public int intShiftByPairedData() {
        // Parses the string returned by getStrOffset as a decimal int; a non-numeric string throws
        // NumberFormatException.
        return Integer.parseInt(getStrOffset());
    }

    public byte getCode() {
        return (byte) (0x00ff & arrayMess[0]);
    }
    public byte[] getTitle() {
        // Fills bytes 1..9 into the shared Title array, so an earlier returned array changes on
        // the next call.
        for (int i = 1; i <= 9; i++) {
            Title[i - 1] = (byte) (0x00ff & arrayMess[i]);
        }
        return Title;
    }

    public boolean equalPairedShift(PairedData pairedData) {
        // A P_GET_MEM message never matches, whatever its offset.
        if(NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_MEM) return false;
        if (pairedData.getHi() == getHi() && pairedData.getLo() == getLo()) {
            return true;
        } else {
            return false;
        }
    }
    public NetMessageType getMessageType() {
        return NetMessageType.getMessageType(arrayMess[0]);
    }

    public PairedData getPairedShift() {
        return new PairedData(getHi(), getLo());
    }

    /**
     * The offset's position depends on the type: bytes 10/11 for P_GET_MESS, 11/12 for P_GET_CFG,
     * and the argument for P_GET_MEM. Any other type gets 0. The argument is read only in the
     * P_GET_MEM case.
     */
    public void setPairedDataFromArrayMess(PairedData pairedData) {
        if (NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_MESS) {
            setLo(arrayMess[10]);
            setHi(arrayMess[11]);
        } else if(NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_CFG) {
            setLo(arrayMess[11]);
            setHi(arrayMess[12]);
        }else if(NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_MEM) {
            setLo(pairedData.getByteLo());
            setHi(pairedData.getByteHi());
        }else {
            setLo(0);
            setHi(0);
        }
    }

	public int getSizeInByteByCommand() {
		return sizeInByteByCommand;
	}

	public void setSizeInByteByCommand(int sizeInByteByCommand) {
		this.sizeInByteByCommand = sizeInByteByCommand;
	}

}
