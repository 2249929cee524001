/*
 * Runs one SET_TIME command session with messages hidden and the text area kept, spins until it
 * finishes and then posts the session-finished message.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.session.SessionCommand;

public class SetSystemTime extends LanriVanFactoryExec {

    public SetSystemTime(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void go() {
        itemLanriVan =new SessionCommand(globalParam);
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.SET_TIME);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) Thread.yield();
        // Sent only after the wait loop exits.
        sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
    }


}
