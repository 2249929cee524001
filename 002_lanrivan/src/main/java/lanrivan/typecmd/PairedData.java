package lanrivan.typecmd;

import lanrivan.session.ParamForGetJournal;

import utils.UtilsForAll;

/**
 * Two-byte offset kept as ints; only the low 8 bits of each are used when it is turned into bytes
 * or a number.
 */
public class PairedData {
	int hi;
	int lo;

	public PairedData() {
		hi = 0;
		lo = 0;
	}
	
	public PairedData( int hi, int lo) {
		this.hi = hi;
		this.lo = lo;
	}
	
	public PairedData( PairedData pairedData) {
		setPairedData( pairedData);
	}
	
	public void setPairedData( PairedData pairedData){
		hi = pairedData.getHi();
		lo = pairedData.getLo();
	}

	

	public int getHi() {
		return hi;
	}

	public void setHi(int hi) {
		this.hi = hi;
	}

	public int getLo() {
		return lo;
	}
	
	public byte getByteLo(){
		return (byte)(lo & 0xFF);
	}

	public byte getByteHi(){
		return (byte)(hi & 0xFF);
	}

	public void setLo(int lo) {
		this.lo = lo;
	}	
	
	/**
	 * Устанавливает смещение в 0
	 */
	public void clearOffset(){
		hi = 0;
		lo = 0;
	}
	
	public boolean isOffsetZero(){
		return hi == 0 && lo == 0;
	}

	/**
	 * Возвращает 2-байтный offset в виде целого значения.
	 * Использует byte поля lo и hi
	 */
	public int getIntOffset(){
		// Always non-negative: hi=0x80, lo=0 gives 32768.
		return ((lo & 0xFF))| ((hi & 0xFF)<< 8 & 0xFF00);
	}
	
	
	/**
	 * Возвращает 2-байтный offset в виде строки с десятичным значением.
	 * Использует byte поля lo и hi
	 */
	public String getStrOffset(){
		String strResult = "";
		// Hex string joined hi then lo and parsed, so hi=0xFF, lo=0xFF gives "65535", as
		// getIntOffset does.
		strResult = UtilsForAll.getHexStrHH( (byte)((byte)lo & 0xFF));
		strResult = UtilsForAll.getHexStrHH( (byte)((byte)hi & 0xFF)) + strResult;
		
		
		return String.valueOf( Integer.parseInt(strResult, 16));
	}	

        
	/**
	 * Возвращает 2-байтный offset в виде целого значения.
	 * Использует переданные байты byteLo и byteHi
	 */
	public static int getIntOffset( byte byteHi, byte byteLo){
		return ((byteLo & 0xFF))| ((byteHi & 0xFF)<< 8 & 0xFF00);
	}
	
	public int  getLastReceivedMessages()	{
		// An offset of 0 gives (−1)/size, which is 0 under Java integer division.
		return (getIntOffset()-1) / ParamForGetJournal.SIZE_ONE_MESS.getVal();
	}

}
