/*
 * Runs a two-step session that writes one PU40 string. goCommand only opens the item session, and
 * each later goCommandContinue call advances numPartSession. Step one sends the address, line
 * number and string held in globalParam through StrPU40Send and waits for it to finish. Step two
 * ends the session.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.StrPU40Send;

import java.util.concurrent.TimeUnit;

public class SessionSendStrPu40 extends LanriVan {

	public SessionSendStrPu40(ParamForSession globalParam) {
		super(globalParam);
	}

	@Override
	public void goCommand() {
		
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
			goSendStrPu40();
			break;

		case PART_02:
			endItemSession();
		}
	}

	private void goSendStrPu40(){
		StrPU40Send strPU40Send = new StrPU40Send(globalParam);
		strPU40Send.go(globalParam.intAdrPu40, globalParam.numStrPu40, globalParam.strPu40);
		// The flag is raised before polling so that the wait loop at the top of goCommandContinue
		// also spins until StrPU40Send reports its item session finished. Thread.yield lets other
		// threads run between checks.
		isOldSessionActive = true;
		while (!strPU40Send.isItemSessionFinished()) {
			Thread.yield();
		}
		isOldSessionActive = false;
	}
}
