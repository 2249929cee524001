package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;

public class StrPU40Send extends LanriVanFactoryExec {

    public StrPU40Send(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
    }

    //------------------------------------------------------------------------------------------------------------------
    public void go(int intAdrPu40, int numStrPu40, String strForPu40) {
        globalParam.setParamForPu40(intAdrPu40, numStrPu40, strForPu40);

        // Posted before the command runs, so the form shows it even if the session fails.
        sendMessageToForm("Строка №" + numStrPu40 + " передана в ПУ-40 (LCD)");
        if (numStrPu40 == 1) {
            globalParam.setCommandForExecution(ListCmdMsg.SET_PU40STR_1);
        }
        else {
            globalParam.setCommandForExecution(ListCmdMsg.SET_PU40STR_2);
        }

        itemLanriVan =new SessionCommand(globalParam);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        while (! itemLanriVan.isSessionFinished) Thread.yield();
    }
    //------------------------------------------------------------------------------------------------------------------
}
