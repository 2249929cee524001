package lanrivan;

import lanrivan.messenger.MessengerForSession;
import lanrivan.typemess.NetMessage;
import lanrivan.typemess.NetMessageV7;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Observable;
import java.util.Observer;

/**************************************************************************/
public class LanriVanGui {
	public ParamForSession globalParam; //сокращение для globalParam !!!
	public int itemCaretPos; // позиция курсора видимости в текстовом окне до отправки

	//** принимает пакет конкретной сессии **//
	public ListenerLastMessage listenerLastMessage = new ListenerLastMessage();
	public ListenerLastMessageV7 listenerLastMessageV7 = new ListenerLastMessageV7();


	//** отправляет сообщения на форму **//
	public MessengerForSession messenger = new MessengerForSession();

	//** после каждого выполнения сообщения флаг завершения выполнения высока **//
	public boolean isSessionFinished;

	// ссылка на последнее пришедшее сообщение
	public NetMessage lastMessage; //может быть null
	public NetMessageV7 lastMessageV7; //может быть null

	/***********************************************************************************/


	public LanriVanGui(ParamForSession Param){
		this.itemCaretPos = 0;
		this.isSessionFinished = false;

		this.lastMessage = null;
		this.lastMessageV7 = null;

		globalParam = Param;

		//обсервер - слушатель передачи сообщения из объекта LOCAL-класса
		messenger.addObserver(globalParam.getMessenger().getListenerForSession());
	}

	/*****************************************************************/

	/**
	 * функция печати времени на экране
	 * @param titleTime - заданный заголовок отсчета времени
	 */
	public void printTime(String titleTime) {
		LocalDateTime currentDateTime = LocalDateTime.now();
		String iStr = currentDateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM));
		String strTA = titleTime + ": " +  iStr;
		sendMessageToForm(strTA);
	}

	// выводим переданную строку на форму
	public void sendMessageToForm(String strCmd) {
		// используем для форматирования
		if (strCmd.contains("$") || strCmd.contains("%"))
			; //если собираемся использовать для форматирования
		else
			strCmd = " " + strCmd;
		messenger.putString(strCmd);
	}

	//** запоминаем позицию курсора на экране **//
	public void setCuretPosForWaitAnswer(){
		//не показываем ответ
		int i = globalParam.messenger.getCaretPosition(); //получаем позицию нашей точки
		// The stored position is one before the caret, but never below 0.
		if(i>0) i--;
		globalParam.setItemCaretPos(i);		
	}




	/*************
	 * слушатель сообщения приема ответов:
	 * позволяет принять ответ(сам придет как провайдер)
	 * и снимает блокировку ожидания выполнения
	 */	
	public class ListenerLastMessage implements Observer{
		ListenerLastMessage() {}

		@Override
		public void update(Observable o, Object arg) { // сохраняем копию переданного сообщения
			// перезаписываем
			lastMessage = new NetMessage((NetMessage)arg);
			// выходим из ожидания
			isSessionFinished = true; // всё закончено, дальше публикуем сами	
		}
	}

	/*************
	 * слушатель сообщения приема ответов:
	 * позволяет принять ответ(сам придет как провайдер)
	 * и снимает блокировку ожидания выполнения
	 */	
	public class ListenerLastMessageV7 implements Observer{
		ListenerLastMessageV7() {}

		@Override
		public void update(Observable o, Object arg) { // сохраняем копию переданного сообщения
			// перезаписываем
			lastMessageV7 = new NetMessageV7((NetMessageV7)arg);
			// выходим из ожидания
			isSessionFinished = true; // всё закончено, дальше публикуем сами	
		}
	}
}
