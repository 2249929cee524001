/*
 * Switches the control program or the configuration on or off, with one command session per call.
 * goSet and goEnd take modePrgCfg. A value of 0 selects the program commands SET_PRG and END_PRG,
 * and any other value selects SET_CFG and END_CFG. Both print a status line, hide session
 * messages, keep the text area and block until the session finishes. No reply is examined, and
 * go() is empty.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;

public class SetEndCfgPrg extends LanriVanFactoryExec {

    public SetEndCfgPrg(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
    }

    //------------------------------------------------------------------------------------------------------------------
    public void goEnd(int modePrgCfg) {
        itemLanriVan = new SessionCommand(globalParam);
        // Only 0 means the program; 1, 2 or -1 all pick the configuration command.
        if (modePrgCfg == 0) {
            sendMessageToForm("Отключение упр. программы ... ");
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.END_PRG);
        } else {
            sendMessageToForm("Отключение конфигурации ... ");
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.END_CFG);
        }

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);

        itemLanriVan.goCommand();

        // Returns only after the session flag is set, so the next call does not overlap this
        // session.
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------
    public void goSet(int modePrgCfg) {
        itemLanriVan = new SessionCommand(globalParam);
        // Same 0-versus-other choice as in goEnd, here with the connect commands.
        if (modePrgCfg == 0) {
            sendMessageToForm("Подключение упр. программы ... ");
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.SET_PRG);
        } else {
            sendMessageToForm("Подключение конфигурации ... ");
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.SET_CFG);
        }

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);

        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }
    }
}
