/*
 * Holds a three-byte offset as separate hi, mi and lo ints. It can return that offset as an int,
 * as a decimal string, or as a message count.
 */
package lanrivan.typecmd;

import lanrivan.session.ParamForGetJournal;

import utils.UtilsForAll;

public class PairedDataV7 {
	int hi;
	int mi;
	int lo;

	public PairedDataV7() {
		hi = 0;
		mi = 0;
		lo = 0;
	}
	
	public PairedDataV7( int hi, int mi, int lo) {
		this.hi = hi;
		this.mi = mi;
		this.lo = lo;
	}
	
	public PairedDataV7( PairedDataV7 pairedData) {
		setPairedData( pairedData);
	}
	
	public void setPairedData( PairedDataV7 pairedData){
		hi = pairedData.getHi();
		mi = pairedData.getMi();
		lo = pairedData.getLo();
	}
		
	public int getHi() {
		return hi;
	}

	public void setHi(int hi) {
		this.hi = hi;
	}

	public int getMi() {
		return mi;
	}

	public void setMi(int mi) {
		this.mi = mi;
	}

	public int getLo() {
		return lo;
	}

	public void setLo(int lo) {
		this.lo = lo;
	}	
	
	public byte getByteLo(){
		return (byte)(lo & 0xFF);
	}
	
	public byte getByteMi(){
		return (byte)(mi & 0xFF);
	}	

	public byte getByteHi(){
		return (byte)(hi & 0xFF);
	}	
	
	/**
	 * Устанавливает смещение в 0
	 */
	public void clearOffset(){
		hi = 0;
		mi = 0;
		lo = 0;
	}
	
	public boolean isOffsetZero(){
		return hi == 0 && mi == 0 && lo == 0;
	}
	
	/**
	 * Keeps only the low 8 bits of each part and joins them high to low. For example, hi=1, mi=2,
	 * lo=3 gives 0x010203 = 66051. A field of 0x1FF counts as 0xFF.
	 */
	public int getIntOffset(){
		return  (((hi & 0xFF) << 16 ) & 0xFF0000) | (((mi & 0xFF)<< 8 )& 0xFF00) | ((lo & 0xFF));
	}

	/**
	 * Возвращает 3-байтный offset в виде целого значения.
	 * Использует переданные байты byteLo, byteMi и byteHi
	 */
	public static int getIntOffset( byte byteHi, byte byteMi, byte byteLo){
		return  ((byteHi & 0xFF) << 16 & 0xFF0000) | ((byteMi & 0xFF) << 8 & 0xFF00) | ((byteLo & 0xFF));
	}
	
	
	/**
	 * Возвращает 3-байтный offset в виде строки с десятичным значением.
	 * Использует byte поля lo, mi и hi
	 */
	public String getStrOffset(){
		// Builds a six-digit hex string in the order hi, mi, lo and parses it in base 16. This
		// gives the same number as getIntOffset written in decimal, so "010203" becomes "66051".
		String strResult = "";
		strResult = UtilsForAll.getHexStrHH( (byte)((byte)lo & 0xFF));
		strResult = UtilsForAll.getHexStrHH( (byte)((byte)mi & 0xFF)) + strResult;
		strResult = UtilsForAll.getHexStrHH( (byte)((byte)hi & 0xFF)) + strResult;
		
		return String.valueOf( Integer.parseInt(strResult, 16));
	}	

        
	public int  getLastReceivedMessages()
	{
		// Subtracting one before dividing makes an offset that equals an exact multiple of the
		// message size count one message fewer. The division truncates toward zero.
		return (getIntOffset()-1) / ParamForGetJournal.SIZE_ONE_MESS.getVal();
	}


}
