package melmevio.queue;

/************************************
 * overall структура заголовка для пакетов
 * и его размеры
 * для реализации интерфейс обмена
 * с контроллером 
 ***********************************
 */
public class TitleAndHeader {

	//==============================================================
	// структура заголовка:
	// SIZE = 8 байт
	//==============================================================
/** постоянный титул для всех сообщений(3-х байтный) **/
	public byte [] title = new byte [3];

/** адрес устройства в массиве(одно_байтный) **/
	public byte adrDevice = 0;

/** адрес контроллера обмена(одно_байтный) **/
	public byte adrArm = 0;

/** команда/ответ(одно_байтный) **/
	public byte command = 0;

/** длина данных в пакете контроллера обмена(одно_байтный) **/
	public byte dataLen = 0;

/** вычисленный CRC байт заголовка из адреса-команды последнего пакета **/
	public byte headerCRC = 0;

	//================================================================
	// методы работы с заголовком
	//================================================================
	
	/**
	 * размещение заголовка в заданном буфере(для получателя)
	 * @param buff - заданный буфер
	 * @param cnt - позиция в буфере, с которой записывается заголовок
	 * @return - длину данных записанных в буфер
	 */
	public int putBuffFromHeader(byte[] buff, int cnt) {
		int i = 0;
		
		// заполняем заголовок
		buff[cnt++] = adrDevice; ++i;
		buff[cnt++] = adrArm; ++i;
		buff[cnt++] = command; ++i;
		buff[cnt++] = dataLen; ++i;
		return i;
	}
	
	/**
	 * возврат размера TitleAndHeader
	 * @return - размер TitleAndHeader
	 */
	public int getSizeTitleAndHeader() { // размер заголовка+постоянного титула которые независимо читаем для сообщения
		// With getSizeHeader of 4 this gives 8, matching the 3 title bytes, 4 header fields and
		// CRC written by putBuffFromDataCommand.
		return getSizeHeader() + 4;
	}

	/**
	 * возврат размера заголовка заданного структурой после титула
	 * @return - размер заголовка
	 */
	public int getSizeHeader() { // размер заголовка который читаем автоматом после постоянного титула
		int sizeAdrDeviceByte = 1;
		int sizeAdrArmByte = 1;
		int sizeDataLen = 1;
		int sizeControlByte = 1;
		
		// The four one-byte fields give 4; command has no separate entry here, so the sum counts
		// four fields, not the five header bytes.
		int sizeHeader = sizeAdrDeviceByte +
				                sizeAdrArmByte +
				                sizeDataLen +
				                sizeControlByte;
		return sizeHeader;
	}

}
