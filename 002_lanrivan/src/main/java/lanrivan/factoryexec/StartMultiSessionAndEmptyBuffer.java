/*
 * Announces a multifunction session on the form, then runs a CLR_READ_BUF session with the text
 * area kept and waits for it to end. Unlike most commands here it does not set hide-message mode,
 * and it posts no finish message.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.session.SessionCommand;

public class StartMultiSessionAndEmptyBuffer extends LanriVanFactoryExec {


    public StartMultiSessionAndEmptyBuffer(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void go() {
        sendMessageToForm(CmdForMessenger.SESSION_START_MULTIFUNCTION.getStrVal());
        sendMessageToForm("Очистка приемного буфера");
        itemLanriVan =new SessionCommand(globalParam);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.CLR_READ_BUF);
        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) Thread.yield();
    }
}
