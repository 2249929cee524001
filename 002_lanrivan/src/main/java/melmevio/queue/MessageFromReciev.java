package melmevio.queue;

import lanrivan.typecmd.PairedData;

import utils.UtilsForAll;

public class MessageFromReciev extends PairedData{
	/********** данные для контроллера обмена ***************************************/
	byte [] header = new byte [3];
	byte adrArm;
	byte adrDevice;
	public byte command = 0; // команда/ответ
	public int dataLen = 0; // длина данных
	public byte headerCRC = 0; // контрольная сумма
	
	public byte [] dataMessage = new byte[8193]; //сообщение(может вмещать max буфер)
	/***********************************************************************************/

	// инициализация класса
	public MessageFromReciev() {
		adrArm = 0; adrDevice = 0; command = 0; dataLen = 0; headerCRC = 0;
	}
	
	/**************************************************************************/
	
	/** проверка титульника **/
	public boolean isTitleOK() {
		// является ли первые 3 байта титульником
		if ((header[0] & 0x000000FF) != 0) return false;
		// The title must be exactly 0, 230, 2; masking with 0xFF compares the unsigned value, so
		// 230 matches the signed byte -26.
		if ((header[1] & 0x000000FF) != 230) return false;
		if ((header[2] & 0x000000FF) != 2) return false;
		
		return true;
	}
	
	/*********************************************************************************/
	
	/*************************
	 * размещение пакета
	 * @param buff - заданный буфер
	 * @param len - размер пакета
	 * @return - длину распакованного сообщения
	 *************************
	 */
	public int putMessageFromBuff(byte[] buff, int len) {
		int cnt = 0; // счётчик считанных байт
		
		// заполняем заголовок
		header[0] = buff[cnt++]; --len;
		header[1] = buff[cnt++]; --len;
		header[2] = buff[cnt++]; --len;
		adrArm = buff[cnt++]; --len;
		adrDevice = buff[cnt++]; --len;
		command = buff[cnt++]; --len;
		dataLen = buff[cnt++] & 0xFF; --len;
		headerCRC = buff[cnt++]; --len;
		
		// считываем само сообщение
		int i = 0;
		// Bytes after the 8-byte header go to dataMessage from index 0; the return value is the
		// full count including the header, e.g. len 20 returns 20.
		while(len > 0) {
			dataMessage[i++] = buff[cnt];
			--len; ++cnt;
		}		
		return cnt;
	}

	/**
	 * считает CRC из команды
	 * @param dataArray - массив команды
	 * @return CRC байт
	 */
	public byte calcHeaderCRC(byte[] dataArray) {
		// The same header span as ByteBuffAndLen.calcHeaderCRC, so sent and received CRCs are
		// computed alike.
		int startPoint = 3;
		int endPoint = 4;
		return UtilsForAll.calcOneByteCRC(dataArray, startPoint, endPoint);
	}


}
