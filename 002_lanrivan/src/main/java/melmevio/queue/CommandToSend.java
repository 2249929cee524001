package melmevio.queue;

import lanrivan.typecmd.PairedData;

public class CommandToSend extends PairedData {
	
/************** данные для контроллера *******************/
	
	// то, что хранится на устройстве в одном пакете
	public TitleAndHeader titleAndHeader = new TitleAndHeader();
	
	// то, что хранится на устройстве
	public byte[] dataCommand = new byte[8193];
	
/***********************************************************/	

	/***
	 * размещение пакета в заданном буфере
	 * @param buff - заданный буфер
	 * @param len - размер пакета
	 * @return - длину помещенного в буфер сообщения
	 */
	public int putBuffFromDataCommand(byte[] buff, int len) {
		int cnt = 0; // счётчик записанных в пакет байт
		
		// заполняем заголовок
		buff[cnt++] = titleAndHeader.title[0]; --len;
		buff[cnt++] = titleAndHeader.title[1]; --len;
		buff[cnt++] = titleAndHeader.title[2]; --len;
		buff[cnt++] = titleAndHeader.adrDevice; --len;
		buff[cnt++] = titleAndHeader.adrArm; --len;
		buff[cnt++] = titleAndHeader.command; --len;
		buff[cnt++] = titleAndHeader.dataLen; --len;
		buff[cnt++] = titleAndHeader.headerCRC; --len;
		
		// записываем само сообщение
		int i = 0;
		// Payload length is len minus 8; a len below 8 writes no payload but the header still
		// fills 8 bytes. Example: len 20 copies 12 bytes of dataCommand.
		while(len > 0) {
			buff[cnt] = dataCommand[i++];
			--len; ++cnt;
		}
		return cnt;
	}

}
