package melmevio.queue;

import melmevio.ProtocolCmd;

import lanrivan.typecmd.NetCommandV7;
import lanrivan.typecmd.PairedDataV7;
import lanrivan.typemess.NetMessageV7;

/*****************************************************************
 * класс для поддержки очереди передачи для одного устройства
 ****************************************************************
 */
public class QueueForSeanceV7 {
	
	/*  адрес устройства в очереди */
	public byte deviceAddr;
	
	/* текущий номер сообщения в очереди(с 0) */
	public int sndNumber;
	
	/* счетчик отправленных сообщений */
	public int sndCount;
	
	/* пакеты для отправки */
	public QueueSndRcv<NetCommandV7> sndQueue;
	
	/* rcv пакеты полученные в ответ на send */ 
	public QueueSndRcv<NetMessageV7> rcvQueue;

	/***************************************************************************/

	/* конструктор */
	public QueueForSeanceV7(int adrDev){
		// Narrowing to byte keeps only the low 8 bits, so 256 becomes 0 and 255 becomes -1.
		this.deviceAddr = (byte) adrDev;
		this.sndCount = 0;
		this.sndNumber = 0;
		this.sndQueue = new QueueSndRcv<NetCommandV7>();
		this.rcvQueue = new QueueSndRcv<NetMessageV7>();

	}
	
	/***************************************************************************/
	
	/* очистка */
	public void clear(){
		this.sndCount = 0;
		// Counters are reset together with both queues so the send position matches the emptied
		// sndQueue.
		this.sndNumber = 0;
		this.sndQueue.clear();
		this.rcvQueue.clear();
	}
	
	/*************************** заполнение данными из сообщения **************************************/

	/**
	 * PUT значащие данные входящего сообщения(пакета данных) в очередь ответов
	 * @param inBuffer - полученное сообщение(пакет данных)
	 * @param netCommand - команда NetCommandV7, на которую получен ответ (может быть null)
	 */
	public void putDataFromInBuffer(MessageFromReciev inBuffer, NetCommandV7 netCommand) {
		
		// создаем входящее сообщение			
		NetMessageV7 netMess = new NetMessageV7(inBuffer.dataLen);
		// заполняем его принятыми данными независимо
		System.arraycopy(inBuffer.dataMessage, 0, netMess.arrayMess, 0, inBuffer.dataLen);
		
		// далее в напр. с контроллером мы его расшифруем
		//=========================================================================
		
		// поддержка linked данных
		if (netCommand != null) netMess.setPairedDataFromArrayMess(netCommand.getPairedShift());
		
		// вкидываем в конкретную очередь сформированный ответ на команду
		this.rcvQueue.add(new NetMessageV7(netMess));		
	}

	/**
	 * SEND данные для отправки и pair данные о принятии
	 * @param netCommand - заданный NetCommand
	 * @param outBuffer - выходной пакет CommandToSend
	 */
	public PairedDataV7 putDataFromSendBuffer(NetCommandV7 netCommand, CommandToSend outBuffer) {
		
		// PART 1: читаем что отправляем
		//====================================================
		// адрес прибора
		outBuffer.titleAndHeader.adrDevice = this.deviceAddr;

		// команда
		outBuffer.titleAndHeader.command = ProtocolCmd.Cmd_SD.getByte();

		// данные
		System.arraycopy(netCommand.arrayCmd, 0, outBuffer.dataCommand, 0, netCommand.sizeInByte);

		// длина
		outBuffer.titleAndHeader.dataLen = (byte) netCommand.sizeInByte;
		
		// PART 2: готовимся к приему
		//==================================

		return netCommand.getPairedShift();	// поддержка linked данных			
	}
}
