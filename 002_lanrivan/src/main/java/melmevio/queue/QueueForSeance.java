package melmevio.queue;

import melmevio.ProtocolCmd;

import lanrivan.typecmd.NetCommand;
import lanrivan.typecmd.PairedData;
import lanrivan.typemess.NetMessage;

/*********************************
 * очередь поддержки одного устройства в режиме общения
 *
 *********************************
 */
public class QueueForSeance {
	
	/*  адрес устройства в очереди */
	public byte deviceAddr;
	
	/* текущий номер сообщения в очереди(с 0) */
	public int sndNumber;
	
	/* счетчик отправленных сообщений */
	public int sndCount;
	
	/* пакеты для отправки */
	public QueueSndRcv<NetCommand> sndQueue;
	
	/* rcv пакеты полученные в ответ на send */ 
	public QueueSndRcv<NetMessage> rcvQueue;

	/*****************************************************************************************************/
	
	/* конструктор */
	public QueueForSeance(int adrDev){
		// Narrowing to byte keeps only the low 8 bits, so 256 becomes 0 and 255 becomes -1.
		this.deviceAddr = (byte) adrDev;
		this.sndCount = 0;
		this.sndNumber = 0;
		this.sndQueue = new QueueSndRcv<NetCommand>();
		this.rcvQueue = new QueueSndRcv<NetMessage>();

	}
	/***********************************************************************************/
	
	/* очистка */
	public void clear(){
		this.sndCount = 0;
		this.sndNumber = 0;
		// Counters are reset along with both queues so sndNumber never points past an emptied
		// sndQueue.
		this.sndQueue.clear();
		this.rcvQueue.clear();
	}

	/*************************** заполнение данными из сообщения **************************************/
	
	/**
	 * PUT значащие данные входящего сообщения(пакета данных) в очередь ответов
	 * @param inData - полученное сообщение(пакет данных)
	 * @param netCommand - команда, на которую получен ответ (может быть null)
	 */
	public void putDataFromInBuffer(MessageFromReciev inData, NetCommand netCommand) {
		// создаем входящее сообщение
		NetMessage netMessage = new NetMessage(inData.dataLen); // длина пакета
		// заполняем его принятыми данными независимо
		System.arraycopy(inData.dataMessage, 0, netMessage.arrayMess, 0, inData.dataLen);

		// далее в напр. с контроллером мы его расшифруем
		//=========================================================================

		// заполняем paired данные по типу команды
		if (netCommand != null) netMessage.setPairedDataFromArrayMess(netCommand.getPairedShift());
		
		// вкидываем в конкретную очередь сформированный ответ на команду
		this.rcvQueue.add(new NetMessage(netMessage));
			
	}
	
	/**
	 * SEND данные для отправки и pair данные о принятии
	 * @param netCommand - заданный NetCommand
	 * @param outBuffer - заданный outBuffer
	 */
	public PairedData putDataFromSendBuffer(NetCommand netCommand, CommandToSend outBuffer) {
		
		// PART 1: читаем что отправляем
		//===========================================
		// адрес прибора
		outBuffer.titleAndHeader.adrDevice = this.deviceAddr;

		// команда
		outBuffer.titleAndHeader.command = ProtocolCmd.Cmd_SD.getByte();

		// данные
		System.arraycopy(netCommand.arrayCmd, 0, outBuffer.dataCommand, 0, netCommand.sizeInByte);

		// длина
		outBuffer.titleAndHeader.dataLen = (byte) netCommand.sizeInByte;
		
		// PART 2: готовимся к приему
		//=============================================
		
		return netCommand.getPairedShift();	// помогаем приему	
	}

}
