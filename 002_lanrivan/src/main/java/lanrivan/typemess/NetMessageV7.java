/*
 * Version-7 variant of NetMessage. It uses the same 8193-byte frame but a three-byte offset
 * (Lo/Mi/Hi) from PairedDataV7. It can be built from a plain NetMessage, which copies only the
 * bytes, or from another NetMessageV7, which also copies the offset. setPairedDataFromArrayMess
 * reads the offset from the frame for P_GET_MESS only. equalPairedShift compares all three offset
 * bytes.
 */
package lanrivan.typemess;

import lanrivan.typecmd.PairedDataV7;

//----------------------------------------------------------------------------//
// Тип - сетевое сообщение //
// ---------------------------------------------------------------------------//
public class NetMessageV7 extends PairedDataV7 {

    public byte arrayMess[] = new byte[8193]; //массив данных
    byte Title[] = new byte[9]; //массив данных

    public int sizeInByte; //размер в байтах
    int sizeInByteByCommand; //размер в байтах

    public NetMessageV7(int size) {
        sizeInByte = size;
    }
    /**
     * Copies bytes and size only; the offset is not taken from the NetMessage and keeps its
     * PairedDataV7 initial state. It copies nothing if the size is 0 or less, and a null source is
     * caught and printed.
     */
    public NetMessageV7(NetMessage iMsg) {
        try {
            if (iMsg.sizeInByte > 0) {
                System.arraycopy(iMsg.arrayMess, 0, this.arrayMess, 0, iMsg.sizeInByte);
                this.sizeInByte = iMsg.sizeInByte;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Full copy including Hi/Mi/Lo, done only when the source size is positive.
     */
    public NetMessageV7(NetMessageV7 iMsg) {
        try {
            if (iMsg.sizeInByte > 0) {
                System.arraycopy(iMsg.arrayMess, 0, this.arrayMess, 0, iMsg.sizeInByte);
                this.sizeInByte = iMsg.sizeInByte;
                this.setHi(iMsg.getHi());
                this.setMi(iMsg.getMi());
                this.setLo(iMsg.getLo());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public byte getCode() {
        return (byte) (0x00ff & arrayMess[0]);
    }
    /**
     * Writes bytes 1..9 into the one shared Title array and returns that same array.
     */
    public byte[] getTitle() {
        for (int i = 1; i <= 9; i++) {
            Title[i - 1] = (byte) (0x00ff & arrayMess[i]);
        }
        return Title;
    }

    public boolean equalPairedShift(PairedDataV7 pairedData) {
        // P_GET_MEM frames never match; otherwise all three offset bytes must be equal.
        if(NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_MEM) return false;
        if (pairedData.getHi() == getHi()
        		&& pairedData.getMi() == getMi()
        			&& pairedData.getLo() == getLo()) {
            return true;
        } else {
            return false;
        }
    }
    public NetMessageType getMessageType() {
        return NetMessageType.getMessageType(arrayMess[0]);
    }

    public PairedDataV7 getPairedShift() {
        return new PairedDataV7(getHi(), getMi(), getLo());
    }

    /**
     * Only P_GET_MESS reads the offset, from bytes 10 (Lo), 11 (Mi) and 12 (Hi). Every other type,
     * P_GET_MEM included, is zeroed. The argument is never read.
     */
    public void setPairedDataFromArrayMess(PairedDataV7 pairedData) {
        if (NetMessageType.getMessageType(arrayMess[0]) == NetMessageType.P_GET_MESS) {
            setLo(arrayMess[10]);
            setMi(arrayMess[11]);
            setHi(arrayMess[12]);
        } else {
            setLo(0);
            setMi(0);
            setHi(0);
        }
    }
    public int intShiftByPairedData() {
        return Integer.parseInt(getStrOffset());
    }

	public int getSizeInByteByCommand() {
		return sizeInByteByCommand;
	}

	public void setSizeInByteByCommand(int sizeInByteByCommand) {
		this.sizeInByteByCommand = sizeInByteByCommand;
	}

}
