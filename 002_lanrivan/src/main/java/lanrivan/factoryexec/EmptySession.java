/*
 * Runs a single EMPTY command session with text-area clearing and command info printing turned
 * off, waits for it to end and then posts the session-finished message to the form.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.session.SessionCommand;

public class EmptySession extends LanriVanFactoryExec {
    public EmptySession(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
        itemLanriVan = new SessionCommand(globalParam);
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.EMPTY);

        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.globalParam.setModePrintInfoAboutCmd(false);

        itemLanriVan.goCommand();

        // The finish message is sent only after this wait ends.
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }
        sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
    }
}
