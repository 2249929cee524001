/*
 * Reads the controller's configuration CRC in one GET_CRC session and reports it on the form.
 * controlCRCConfiguration builds a fresh SessionCommand, sets hidden messages and keeps the text
 * area, then waits for the session to end before isCRCCfg parses the reply. go() is empty, so
 * callers use controlCRCConfiguration.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpCRCCfg;

public class CRCControlCfg extends LanriVanFactoryExec {

    public CRCControlCfg(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
    }

    //------------------------------------------------------------------------------------------------------------------
    public short controlCRCConfiguration() {
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Проверка CRC:");

        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.GET_CRC);
        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        // Blocks the calling thread until the session ends, so lastMessage is read only once the
        // exchange is over.
        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }

        // Определение CRC
        return  isCRCCfg(itemLanriVan);
    }
    //------------------------------------------------------------------------------------------------------------------

    // Получен ли ответ с CRC конфигурации?
    private short isCRCCfg(LanriVan iRoutines) {
        // Returns 0 without parsing when the reply is not P_GET_CRC.
        if (!isAnswer(NetMessageType.P_GET_CRC)) return 0;
        TpCRCCfg crcCfg = new TpCRCCfg(iRoutines.lastMessage);
        short crc = crcCfg.getCRC();
        // The mask prints the CRC unsigned: a short of -1 shows as 65535.
        String strTA = "-> CRC конфигурации: " + Integer.toString(crc & 0xFFFF);
        sendMessageToForm(strTA);
        return crc;
    }
}
