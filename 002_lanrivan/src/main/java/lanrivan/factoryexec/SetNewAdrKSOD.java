/*
 * Runs one CHANGE_ADDRKSOD command session with messages hidden and the text area kept, waits for
 * it to end and then posts the session-finished message.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.session.SessionCommand;

public class SetNewAdrKSOD extends LanriVanFactoryExec {

    public SetNewAdrKSOD(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void go() {
        itemLanriVan =new SessionCommand(globalParam);
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.CHANGE_ADDRKSOD);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) Thread.yield();
        // Posted after the wait, so the form sees it only once the session is done.
        sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
    }
}
