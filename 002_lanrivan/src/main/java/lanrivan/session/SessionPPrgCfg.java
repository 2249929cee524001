package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Session that writes the configuration and the PPrg user program, then checks the configuration
 * CRC and restarts both modes. Each call of goCommandContinue advances numPartSession by one and
 * runs a single step.
 */
public class SessionPPrgCfg extends LanriVanPrgCfg {
	
	// конструктор
	public SessionPPrgCfg(ParamForSession globalParam) {
		super(globalParam);
	} // SessionPPrgCfg(...)
	
	
	// выполнение команды - начальная часть
	@Override
	public void goCommand() {
		// Parts 7 to 9 form the configuration loading cycle. These are shared enum values, so
		// every session must set them again in goCommand before it starts.
		PartSession.PART_CYCLE_START.setVal(PartSession.PART_07.getVal());
			PartSession.PART_CYCLE_END.setVal(PartSession.PART_09.getVal());
		beginItemSession();
	} //  goCommand(...)
	
	
	// выполнение команды - продолжение (ожидание отклика и конец)
	@Override
	public synchronized void goCommandContinue() {
		boolean resStatusCfg, resStatusPrg;
		String cfgFileName;
		if (isSessionError) {
			breakSession();
			return;
		} // if (isSessionError)
		// Waits in 100 ms steps until the previous session is no longer active. An interrupt is
		// only printed, so the wait goes on.
		while (isOldSessionActive){
			try {
				TimeUnit.MILLISECONDS.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} // while (isOldSessionActive)
		// The step counter is advanced before the switch, so the first call after beginItemSession
		// runs PART_01 only if numPartSession starts one below it.
		numPartSession++;
		switch (PartSession.getPart(numPartSession)) {
		case PART_01:
			// The boolean result is ignored here. Failure is passed on through isSessionError, and
			// the next call then breaks the session.
			checkFileAndCheckBoxesIsOk();
			return;
			// case PART_01
		case PART_02:
			// выход из ПРГ-конфигурационного режима (отключение питания)
			if (isNeedSendCfg()) { 
				goEndWorkPrgCfg(1);
			} else {
				endItemPart();
			} // if (isNeedSendCfg()) 
			return;
			// case PART_02
		case PART_03:
			if (isNeedSendCfg()) {
				setCuretPosForWaitAnswer();
				// On success endItemPart is not called here, so moving on to the next step is left
				// to the status answer.
				resStatusCfg = goIsStatus(1, false, true);
				controlResult(resStatusCfg);
				if (!resStatusCfg) {
					sendMessageToForm("Выполнение сеанса связи остановлено!");
					isSessionError = true;
				} // if (!resStatusCfg)
			} else {
				endItemPart();
			} // if (isNeedSendCfg()) 
			return;
			// case PART_03
		case PART_04:
			// выход из ПРГ-пользовательского режима (отключение питания)			
			if (isNeedSendPrg()) { 
				goEndWorkPrgCfg(0);
			} else {
				endItemPart();
			} // if (isNeedSendPrg()) 
			return;
			// case PART_04
		case PART_05:
			if (isNeedSendPrg()) {
				setCuretPosForWaitAnswer();
				resStatusPrg = goIsStatus(0, false, true);
				controlResult(resStatusPrg);
				if (!resStatusPrg) {
					sendMessageToForm("Выполнение сеанса связи остановлено!");
					isSessionError = true;
				} // if (!resStatusPrg)
			} else {
				endItemPart();
			} // if (isNeedSendPrg()) 
			return;
			// case PART_05
		case PART_06:
			if (isNeedSendPrg()) {
				sendMessageToForm("Передача упр.программы..."); 
				globalParam.setCommandForExecution(ListCmdMsg.LOAD_PPRG);
				sendMessageToForm("$"+"Выполнение команды " + globalParam.getCommandForExecution().getTitle()+"...");
				// On success the load runs on and the step is ended elsewhere. Only a failure ends
				// the step here, so that the error check on the next call can stop the session.
				if (!goExecSessionLoadPPrg()) {
					isSessionError = true;
					endItemPart();
					return;
				} // if (!goExecSessionLoadPPrg())
			} else {
				endItemPart();
			} // if (isNeedSendPrg())
			return;
			// case PART_06
		case PART_10:
			// The configuration CRC is checked only when the configuration is sent.
			cfgFileName = Preferences.userRoot().get("FileCfg", "");
			sendMessageToForm("$"+"Проверка CRC..."); 
			if (isNeedSendCfg() && !checkCRC(cfgFileName)) {
				isSessionError = true;
			} //  if (!checkCRC(cfgFileName))
			// переход к следующему пункту на Task
			endItemPart();
			return;
			// case PART_10
		case PART_11:
			// Пуск упр.пользовательской программы
			if (isNeedSendPrg()) { 
				goSetWorkPrgCfg(0);
			} else {
				endItemPart();
			} // if (isNeedSendPrg()) 
			return;
			// case PART_11
		case PART_12:
			// Ожидание выполнения - упр.пользовательская программа
			if (isNeedSendPrg()) {
				setCuretPosForWaitAnswer();
				resStatusPrg = goIsStatus(0, true, true);
				controlResult(resStatusPrg);
				if (!resStatusPrg) {
					sendMessageToForm("Выполнение сеанса связи остановлено!");
					isSessionError = true;
				} // if (!resStatusPrg)
			} else {
				endItemPart();
			} // if (isNeedSendPrg())
			return;
			// case PART_12
		case PART_13:
			// Пуск ПРГ-конфигурационного режима 
			if (isNeedSendCfg()) { 
				goSetWorkPrgCfg(1);
			} else {
				endItemPart();
			} // if (isNeedSendCfg())
			return;
			// case PART_13
		case PART_14:
			// Ожидание выполнения - ПРГ-конфигурационный режим 
			if (isNeedSendCfg()) {
				setCuretPosForWaitAnswer();
				resStatusCfg = goIsStatus(1, true, true);
				controlResult(resStatusCfg);
				if (!resStatusCfg) {
					sendMessageToForm("Выполнение сеанса связи остановлено!");
					isSessionError = true;
				} // if (!resStatusCfg)
			} else {
				endItemPart();
			} // if (isNeedSendCfg()) 
			return;
			// case PART_14
		case PART_15:
			// установить системное время на УСПД
			if (isNeedSendCfg()) { 
				goSetSystemTime();
			} else {
				endItemPart();
			} // if (isNeedSendCfg()) 
			return;
			// case PART_15
		case PART_16:
			// конец сеанса связи
			endItemSession();
			break;
			// case PART_16
		} // switch
		// Only parts 7 to 9 fall through the switch to this point. Every other handled part has
		// already returned, and PART_16 stops here because it lies beyond the cycle end.
		if ((numPartSession < PartSession.PART_CYCLE_START.getVal()) 
				|| (numPartSession > PartSession.PART_CYCLE_END.getVal())){
			return;
		} // if вне цикла
		// цикл
		if (isNeedSendCfg()) {
			// Index of the configuration part inside the cycle: parts 7, 8 and 9 give 0, 1 and 2.
			int numPart = numPartSession-PartSession.PART_CYCLE_START.getVal();
			globalParam.setCommandForExecution(ListCmdMsg.LOAD_CFGV5);
			sendMessageToForm("$"+"Выполнение команды " + globalParam.getCommandForExecution().getTitle()+"...");
			// Null means a failure and FALSE ends the step at once; TRUE leaves it to the load to end
			// the step.
			Boolean result = goExecSessionLoadCfg(numPart);
			if (result == null) {
				isSessionError = true;
				endItemPart();
			} // if (result == null)
			if (Boolean.FALSE.equals(result)) {
				endItemPart();
			}
		} else {
			endItemPart();
		} // if (isNeedSendCfg())
	} // goCommandContinue()
	
	
	// проверить наличие файла прошивки и пользовательской программы, установлены ли флажки для выполнения конфигур.
	// записи и настройки пользов.программ
	private boolean checkFileAndCheckBoxesIsOk(){
		boolean result = true;
		// проверяем наличие файлов прошивки и упр.программы
		if (!isExistsFileCfg() || !isExistsFilePrg()) {
			result  = false;
		}
		// проверяем установлены ли условия выполнения программирования 
		if (!isNeedSendCfg() && !isNeedSendPrg()) {
			sendMessageToForm("Не установлены условия программирования");
			result = false;
		}
		// проверка на изначальное состояние
		if (isSessionError){
			sendMessageToForm("Выполнение сеанса связи остановлено!");
		}
		isSessionError = !result;
		// устанавливаем, что закончили данный пункт на Task
		endItemPart();
		return result;
	} //  checkFileAndCheckBoxesIsOk(). 


} // class SessionPPrgCfg
