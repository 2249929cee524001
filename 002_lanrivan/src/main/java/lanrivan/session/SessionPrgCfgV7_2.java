package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Session that stops the controller, loads the program and the configuration blocks, checks CRC,
 * restarts it and sets the time; every step advances numPartSession by one.
 */
public class SessionPrgCfgV7_2 extends LanriVanPrgCfg {
	
	public SessionPrgCfgV7_2(ParamForSession globalParam) {
		super(globalParam);
	}

	@Override
	public void goCommand() {
		// Parts 07..14 are not listed in the switch and fall through to the block after it, which
		// sends one configuration block per part.
		PartSession.PART_CYCLE_START.setVal( PartSession.PART_07.getVal());
		PartSession.PART_CYCLE_END.setVal( PartSession.PART_14.getVal());

		beginItemSession();
	}

	@Override
	public synchronized void goCommandContinue() {
		if (isSessionError) {
			breakSession();
			return;
		}
		// Если старый сеанс активен, то ждем его завершения
		while (isOldSessionActive) {
			try {
				TimeUnit.MILLISECONDS.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Incremented before the switch, so the first call after beginItemSession handles PART_01.
		numPartSession++;
		
		switch (PartSession.getPart( numPartSession)){
			case PART_01:	//01. Проверяем CheckBox
				checkFileAndCheckBoxesIsOk();
				return;

			case PART_02:	//02 - Останавливаем выполнение программ в КСО, блокируем КСО
				// When the checkbox is off the step is skipped through endItemPart, so the part
				// numbering stays the same in every mode.
				if(isNeedSendCfg()){
					goEndWorkPrgCfg(1);
				}else{
					endItemPart();
				}
				return;

			case PART_03:	//03 - Проверяем, была ли остановлена КСО
			{
				if(isNeedSendCfg()){
					setCuretPosForWaitAnswer();
					// Type 1 is the configuration side and type 0 the program side, matching the
					// goEndWorkPrgCfg argument of the step before.
					boolean resStatusCfg = goIsStatus( 1, false, true);
					controlResult( resStatusCfg);	//Был ответ, положительный - продолжаем

					if(!resStatusCfg){
						sendMessageToForm("Выполнение сеанса связи остановлено!");
						isSessionError = true;
					}				
				}else{
					endItemPart();
				}
			}
			return;			

			case PART_04: // 04. Если выбран CheckBox выполнение Программы УСПД
			{
				if(isNeedSendPrg()){
					goEndWorkPrgCfg( 0);
				}else{
					endItemPart();
				}
			}
			return;

			case PART_05: // 05. Проверяем, была ли остановлен экзешник УСПД
			{
				if(isNeedSendPrg()){
					setCuretPosForWaitAnswer();
					boolean resStatusPrg = goIsStatus( 0, false, true);
					controlResult( resStatusPrg);	//Был ответ, положительный - продолжаем

					if(!resStatusPrg){
						sendMessageToForm("Выполнение сеанса связи остановлено!");
						isSessionError = true;
					}				
				}else{
					endItemPart();
				}
			}
				return;

			case PART_06: // 06. Передаем файл прошивки УСПД
			{
				if( isNeedSendPrg()){
					sendMessageToForm("Передача упр.программы...");
					globalParam.setCommandForExecution( ListCmdMsg.LOAD_PRG);
					sendMessageToForm("$Выполнение команды "+globalParam.getCommandForExecution().getTitle()+"...");
					// Запускаем исполнение сеанса обмена
					if( !goExecSessionLoadPrg()){
						isSessionError = true;
						endItemPart();
						return;
					}
				}else{
					endItemPart();
				}			
			}
				return;

			case PART_15: // 15. Проверяем контрольную сумму
			{
				//Узнаем наименование файла конфигурации для УСПД
				String cfgFileName = Preferences.userRoot().get("FileCfg", "");
				sendMessageToForm("$Проверка CRC...");
				if( isNeedSendCfg() && !checkCRC( cfgFileName)){
					isSessionError = true;
				}
				endItemPart();
			}
				return;

			case PART_16: // 16. Запускаем исполнение экзешника УСПД
			{
				if(isNeedSendPrg()){
					goSetWorkPrgCfg( 0);
				}else{
					endItemPart();
				}

			}
				return;

			case PART_17: // 17. Проверяем, запущен ли исполняемый файл УСПД
			{
				if(isNeedSendPrg()){
					setCuretPosForWaitAnswer();
					boolean resStatusPrg = goIsStatus( 0, true, true);
					controlResult( resStatusPrg);	//Был ответ, положительный - продолжаем

					if(!resStatusPrg){
						sendMessageToForm("Выполнение сеанса связи остановлено!");
						isSessionError = true;
					}				
				}else{
					endItemPart();
				}
			}
				return;

			case PART_18: // 18. Разблокируем выполнение программ в КСО
			{
				if(isNeedSendCfg()){
					goSetWorkPrgCfg(1);
				}else{
					endItemPart();
				}
			}
				return;

			case PART_19: // 19. Проверяем, возобновлено ли выполнение программ в КСО
			{
				if(isNeedSendCfg()){
					setCuretPosForWaitAnswer();
					boolean resStatusCfg = goIsStatus( 1, true, true);
					controlResult(resStatusCfg);	//Был ответ, положительный - продолжаем

					if(!resStatusCfg){
						sendMessageToForm("Выполнение сеанса связи остановлено!");
						isSessionError = true;
					}				
				}else{
					endItemPart();
				}		
			}
				return;

			case PART_20: // 20. Выполняем команду установки даты\времени
			{
				if(isNeedSendCfg()){
					goSetSystemTime();
				}else{
					endItemPart();
				}
			}
				return;

			case PART_21:
				endItemSession();
				break;

			default:
				break;
		}
		
		// Runs only for parts that no case returned from; PART_21 and unknown parts also reach
		// here but lie outside the 07..14 range.
		if( numPartSession >= PartSession.PART_CYCLE_START.getVal() && numPartSession <= PartSession.PART_CYCLE_END.getVal()){
		//	07. Передаем файл конфигурации для прошивки УСПД
		//	08. Передаем файл конфигурации для МА (блок 1)
		//	09. Передаем файл конфигурации для МА (блок 2)
		//	10. Передаем файл конфигурации для ПУС
		//	11. Передаем файл конфигурации для Зоны 1
		//	12. Передаем файл конфигурации для Зоны 2
		//	13. Передаем файл конфигурации для Зоны 3
		//	14. Передаем файл конфигурации для Зоны 4
			if( isNeedSendCfg()){
				// Zero-based block index: part 07 gives 0 and part 14 gives 7.
				int numPart = numPartSession - PartSession.PART_CYCLE_START.getVal();
				globalParam.setCommandForExecution( ListCmdMsg.LOAD_CFGV7_2);
				sendMessageToForm( "$Выполнение команды "+globalParam.getCommandForExecution().getTitle()+"...");
				// Запускаем исполнение сеанса обмена
				Boolean result = goExecSessionLoadCfg( numPart);
				// Null means the exchange failed and stops the session; FALSE only advances to the
				// next part, and TRUE waits for the exchange to continue the session.
				if( result == null){
					isSessionError = true;
					endItemPart();
				}
				if(Boolean.FALSE.equals(result)){
					endItemPart();
				}
			}else{
				endItemPart();
			}
		}
	}
	

	
	/**
	 * Проверка существования файлов и установленных условий программирования.
	 * @return true, если можно продолжать сеанс
	 */
	private boolean checkFileAndCheckBoxesIsOk(){
		// Both files must exist even if only one of program or configuration is to be sent.
		boolean result = isExistsFileCfg() && isExistsFilePrg();
		if( !isNeedSendCfg() && !isNeedSendPrg()){
			sendMessageToForm("Не установлены условия программирования");
			result = false;
		}
		if( isSessionError){
			sendMessageToForm("Выполнение сеанса связи остановлено!");
		}
		// Overwrites any earlier error flag with this check's result.
		isSessionError = !result;
		endItemPart();
		return result;
	}
}
