/*
 * Stops or resumes either the firmware or the configuration on the controller. goCommand first
 * turns the requested command into typePrgCfg and modeSetEnd. Each goCommandContinue call then
 * runs one step: part one sends the stop or resume request, part two queries the resulting status
 * and checks the answer, and part three ends the session.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;

public class SessionSetEndPrgCfg extends LanriVan {
	
	/**
	 * Both fields keep these defaults when the command matches none of the four cases in
	 * setTypeAndMode. In that case part one sends a stop request for type 0.
	 */
	int typePrgCfg = 0;
	boolean modeSetEnd = false;

	public SessionSetEndPrgCfg(ParamForSession globalParam) {
		super(globalParam);
	}

	@Override
	public void goCommand() {
		setTypeAndMode();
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
		
		numPartSession++;
		
		switch (PartSession.getPart( numPartSession)){
			case PART_01:
			{
				if(!modeSetEnd){
					//0 - прошивка, 1 - конфигурация
					goEndWorkPrgCfg( typePrgCfg);	
				}else{
					//Разблокировать
					goSetWorkPrgCfg( typePrgCfg);
				}
			}
				return;

			case PART_02:
			{
				setCuretPosForWaitAnswer();
				// modeSetEnd is passed as the expected state, so after a stop request (false) the
				// check expects stopped, and after a resume request (true) it expects running.
				boolean resStatus = goIsStatus( typePrgCfg, modeSetEnd, false);
				controlResult( resStatus);	//Был ответ, положительный - продолжаем
			}
				return;			
				
			case PART_03:
				endItemSession();
				
		}
	}
	
	private void setTypeAndMode(){
		// For example, SET_CFG gives typePrgCfg 1 with modeSetEnd true, which means resume the
		// configuration, while END_PRG gives 0 with false, which means stop the firmware.
		switch (globalParam.getCommandForExecution()) {
		case END_CFG:
			typePrgCfg = 1;
			modeSetEnd = false;
			break;
		case END_PRG:
			typePrgCfg = 0;
			modeSetEnd = false;
			break;
		case SET_CFG:
			typePrgCfg = 1;
			modeSetEnd = true;
			break;
		case SET_PRG:
			typePrgCfg = 0;
			modeSetEnd = true;
			break;
		default:
			break;
		}
	}

}
