package lanrivan;

import lanrivan.typemess.NetMessageType;

public abstract class LanriVanFactoryExec extends LanriVanGui{
	public LanriVan itemLanriVan;

	public abstract void go();
	
	/* для не NetMessageV7
	 * помощник - возвращает флаг завершения текущей сессии
	 */
	public boolean isItemSessionFinished(){
		return itemLanriVan.isSessionFinished;
	} 
	

	/* для не NetMessageV7
	 * помощник - для сокращения - элементарная проверка на правильность ответа
	 */
	public boolean isAnswer(NetMessageType typeMess) {
		// Code 0 means no answer arrived; it is checked before the type so a missing reply is
		// reported as such. lastMessage must be non-null here.
		if(itemLanriVan.lastMessage.getCode() == 0) { //ответ не получен
			sendMessageToForm("-> не получен ответ");
			return false;
		}
		// The code is compared with the expected type byte; any other nonzero code is rejected.
		if(itemLanriVan.lastMessage.getCode() != typeMess.getByte()) { // получен не правильный ответ
			sendMessageToForm("-> недопустимый ответ");
			return false;
		}
		return true;
	}
	
	
	
	
/************************************* конструктор **************************************/
	public LanriVanFactoryExec(ParamForSession Param) {
		super(Param);
	}
}
