/*
 * Reads the control program CRC through one GET_CRCPRG session and prints it on the form.
 * controlCRCPrg sets up and starts a fresh SessionCommand, spins until it finishes, then lets
 * isCRCPrg parse a P_GET_CRCPRG reply with TpCRCPrg. The empty go() leaves controlCRCPrg as the
 * entry point.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpCRCPrg;

public class CRCControlPrg extends LanriVanFactoryExec {

    public CRCControlPrg(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void go() {
    }

    //------------------------------------------------------------------------------------------------------------------
    public short controlCRCPrg() {
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Проверка CRC программы:");

        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_CRCPRG);
        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        // The reply is parsed only after the session flag is set.
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }

        // Определение CRC
        return  isCRCPrg(itemLanriVan);
    }
    //------------------------------------------------------------------------------------------------------------------

    // Получен ли ответ с CRC программы?
    private short isCRCPrg(LanriVan iRoutines) {
        // With no P_GET_CRCPRG reply the method returns 0 and prints nothing.
        if (!isAnswer(NetMessageType.P_GET_CRCPRG)) return 0;
        TpCRCPrg crcPrg = new TpCRCPrg(iRoutines.lastMessage);
        short crc = crcPrg.getCRC();
        // Masking with 0xFFFF turns, for example, a stored -32767 into 32769 for display.
        String strTA = "-> CRC программы: " + Integer.toString(crc & 0xFFFF);
        sendMessageToForm(strTA);
        return crc;
    }
}
