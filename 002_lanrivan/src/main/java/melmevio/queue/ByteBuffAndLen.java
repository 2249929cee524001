package melmevio.queue;

import java.util.Arrays;

import utils.UtilsForAll;

public class ByteBuffAndLen {
	
/** буфер входящих данных команды **/ 
	public byte [] buff = new byte [8193];
	
/** 1..8193=>0..8192 текущая длина буфера(реально пришло/должно было прийти) **/	
	private int buffLen = 0; 	

	public int getBuffLen() {
		return buffLen;
	}	
	/**********************************************************************************/

	
/** очистить буфер входящих данных команды и их длину **/	
	public void clearBuffAndLen(){
		Arrays.fill(buff, (byte) 0);
		buffLen = 0;
	}

/** дописать пакет данных входящих данных команды **/	
	public void appendToBuff(byte [] inBuff, int cnt){
		int i = 0;
		while (cnt > 0) {
			// No bounds check: buffLen plus cnt must stay within 8193, or the write throws
			// ArrayIndexOutOfBoundsException. The cursor is not reset between calls, so successive
			// packets are concatenated.
			buff[buffLen] = inBuff[i++];
			cnt--; buffLen++;
		}
	}
	
/** вычислить байт crc на основании заголовка пакета **/	
	public byte calcHeaderCRC() {
		// The header CRC covers only buff positions 3 and 4 as passed to calcOneByteCRC, so those
		// bytes must be in place before this is called.
		return UtilsForAll.calcOneByteCRC(buff, 3, 4);
	}

}
