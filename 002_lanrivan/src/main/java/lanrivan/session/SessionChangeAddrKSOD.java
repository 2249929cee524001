/*
 * Runs a session that changes a KSOD address in steps driven by repeated goCommandContinue calls.
 * goCommand fills in the target address and identifier unless the form is in get-id mode, then
 * begins the session. Each continue call raises the inherited step counter: step 1 gets the
 * identifier, step 2 sends the new address and step 3 ends the session.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.SetNewAdrKSOD;

import java.util.concurrent.TimeUnit;

public class SessionChangeAddrKSOD extends LanriVan {

    public SessionChangeAddrKSOD(ParamForSession globalParam) {
        super(globalParam);
   }

    @Override
    public void goCommand() {
        // Outside get-id mode the identifier comes from the form, so it is set up front; in get-id
        // mode step 1 loads it instead.
        if(!globalParam.frmExecCmd.isModeGetId()) {
            globalParam.setTargetAdr(119);
            globalParam.setIdKSOD(globalParam.frmExecCmd.getStrIdKSOD());
        }
        beginItemSession();
    }

    @Override
    public synchronized void goCommandContinue() {
        if(isSessionError) {
            breakSession();
            return;
        }
        // Polls every 100 ms until the previous session is inactive. An interrupt is only printed
        // and the loop keeps waiting, because sleep clears the interrupt flag when it throws.
        while(isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Counting up before the lookup means a counter at 1 runs PART_02. Counts above 3 reach
        // the default case and do nothing.
        numPartSession++;
        switch (PartSession.getPart(numPartSession)) {
            case PART_01:
                String strIdKSOD;
                if(globalParam.frmExecCmd.isModeGetId()) {
                    strIdKSOD = goLoadIdKSOD();
                } else {
                    strIdKSOD = globalParam.frmExecCmd.getStrIdKSOD();
                }
                globalParam.setIdKSOD(strIdKSOD);
                // An empty identifier marks the session as failed before endItemPart, which runs
                // the next call at once, so that call breaks off before the address change.
                isSessionError = strIdKSOD.equals("");
                endItemPart();
                break;
            case PART_02:
                goChangeAdrKSOD();
                break;
            case PART_03:
                endItemSession();
                break;
            default: break;
        }
    }

    private void goChangeAdrKSOD() {
        new SetNewAdrKSOD(globalParam).go();
    }

}
