package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Session variant with an extra PART_07 that checks the program CRC. This shifts the configuration
 * cycle to parts 8 to 10 and ends the session at PART_17.
 */
public class SessionPrgCfgKSOD extends LanriVanPrgCfg {
	
	// конструктор
	public SessionPrgCfgKSOD(ParamForSession globalParam) {
		super(globalParam);
	} // SessionPrgCfgKSOD(...)
	
	
	// выполнение команды - начальная часть
	@Override
	public void goCommand() {
		// The cycle is moved one part later than in the other sessions, because PART_07 is used
		// here for the program CRC check.
		PartSession.PART_CYCLE_START.setVal(PartSession.PART_08.getVal());
			PartSession.PART_CYCLE_END.setVal(PartSession.PART_10.getVal());
		beginItemSession();
	} //  goCommand(...)
	
	
	// выполнение команды - продолжение (ожидание отклика и конец)
	@Override
	public synchronized void goCommandContinue() {
		boolean resStatusCfg, resStatusPrg;
		String cfgFileName, prgFileName;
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
		// The step counter is advanced before the switch, so each call runs exactly one step.
		numPartSession++;
		switch (PartSession.getPart(numPartSession)) {
		case PART_01:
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
				// The command title shown is LOAD_PRG, while the load call used is
				// goExecSessionLoadPPrg.
				globalParam.setCommandForExecution(ListCmdMsg.LOAD_PRG);
				sendMessageToForm("$"+"Выполнение команды " + globalParam.getCommandForExecution().getTitle()+"...");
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
		case PART_07:
			if (isNeedSendPrg()) { 
				// If the preference is missing, an empty file name reaches checkCRCPrg. A failed
				// check still ends the step, so the next call breaks the session.
				prgFileName = Preferences.userRoot().get("FilePrg", "");
				sendMessageToForm("$"+"Проверка CRC программы..."); 
				if (!checkCRCPrg(prgFileName)) {
					isSessionError = true;
				} // if (!checkCRCPrg(prgFileName))
				// переход к следующему пункту на Task
				endItemPart();
			} else {
				// переход к следующему пункту на Task
				endItemPart();
			} // if (isNeedSendPrg())
			return;
			// case PART_07
		case PART_11:
			// The configuration CRC is checked only when the configuration is sent.
			cfgFileName = Preferences.userRoot().get("FileCfg", "");
			sendMessageToForm("$"+"Проверка CRC конфигурации..."); 
			if (isNeedSendCfg() && !checkCRC(cfgFileName)) {
				isSessionError = true;
			} //  if (!checkCRC(cfgFileName))
			// переход к следующему пункту на Task
			endItemPart();
			return;
			// case PART_11
		case PART_12:
			// Пуск упр.пользовательской программы
			if (isNeedSendPrg()) { 
				goSetWorkPrgCfg(0);
			} else {
				endItemPart();
			} // if (isNeedSendPrg()) 
			return;
			// case PART_12
		case PART_13:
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
			// case PART_13
		case PART_14:
			// Пуск ПРГ-конфигурационного режима 
			if (isNeedSendCfg()) { 
				goSetWorkPrgCfg(1);
			} else {
				endItemPart();
			} // if (isNeedSendCfg())
			return;
			// case PART_14
		case PART_15:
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
			// case PART_15
		case PART_16:
			// установить системное время на УСПД
			if (isNeedSendCfg()) { 
				goSetSystemTime();
			} else {
				endItemPart();
			} // if (isNeedSendCfg()) 
			return;
			// case PART_16
		case PART_17:
			// конец сеанса связи
			endItemSession();
			break;
			// case PART_17
		} // switch
		// Only cycle parts 8 to 10 reach this point. PART_17 stops here because it lies beyond the
		// cycle end.
		if ((numPartSession < PartSession.PART_CYCLE_START.getVal()) 
				|| (numPartSession > PartSession.PART_CYCLE_END.getVal())){
			return;
		} // if вне цикла
		// цикл
		if (isNeedSendCfg()) {
			// Cycle index: parts 8, 9 and 10 give 0, 1 and 2.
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


} // class SessionPrgCfgKSOD
