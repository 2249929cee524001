/*
 * Reads the device identifier with a GET_IDKSOD session and keeps it as a hex string. go() runs
 * the request. If the last reply is not P_GET_IDKSOD, it falls back to waitAnswer, which re-reads
 * the receive buffer with CLR_READ_BUF sessions up to five times, one second apart. getStrIdKSOD
 * is meaningful only after go() has returned.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpIdKSOD;

import java.util.concurrent.TimeUnit;

import utils.UtilsForAll;

public class IdKSODReciev extends LanriVanFactoryExec {

    /**
     * Null before go() runs; empty string when every retry finds no matching reply.
     */
    private String strIdKSOD;

    public IdKSODReciev(ParamForSession globalParam) {
        super(globalParam);
    }

    @Override
    public void go() {
        sendMessageToForm("Получение ID КСО.Д...");
        globalParam.setCommandForExecution(ListCmdMsg.GET_IDKSOD);

        itemLanriVan =new SessionCommand(globalParam);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) Thread.yield();

        // Если получили правильный ответ от КСО.Д

        if (!isAnswer(NetMessageType.P_GET_IDKSOD)) {
            strIdKSOD = waitAnswer(NetMessageType.P_GET_IDKSOD);
        } else {
            byte[] id = getId(itemLanriVan);
            // Bytes are joined with a single space as separator.
            strIdKSOD = UtilsForAll.arrByteToHexStr(id, " ");
        }
    }

    // Получить идентификатор КСО
    public String getStrIdKSOD() {
        return strIdKSOD;
    }


    // Ожидаем посылки сообщения с ID КСО.Д в сторону ПК
    public String waitAnswer(NetMessageType typeMess) {
        // Five attempts at most; a pause follows every failed one, the last included, so a missing
        // reply costs about five seconds plus session time.
        int cntRepeat = 5;
        boolean yes;
        do {
            // Повторно читаем приемный буфер
            itemLanriVan = new SessionCommand(globalParam);
            itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.CLR_READ_BUF);

            itemLanriVan.globalParam.setModeHideMess(true);
            itemLanriVan.globalParam.setModeClearTextArea(false);

            itemLanriVan.goCommand();
            while (!itemLanriVan.isSessionFinished) Thread.yield();

            yes = isAnswer(typeMess);

            if (!yes) {
                try {
                    TimeUnit.MILLISECONDS.sleep(1000);
                } catch (InterruptedException e) {
                    // On interrupt the stack trace is printed and the retry loop carries on.
                    e.printStackTrace();
                }
            }
            cntRepeat--;
        } while (!yes && cntRepeat != 0);

        if (yes) {
            byte[] id = getId(itemLanriVan);
            return UtilsForAll.arrByteToHexStr(id, " ");
        }

        return "";
    }

    /**
     * Parses the given session's last message as TpIdKSOD; both callers reach it only after the
     * reply type matched.
     */
    private byte[] getId(LanriVan iRoutines) {
        TpIdKSOD netMess = new TpIdKSOD(iRoutines.lastMessage);
        return netMess.getIdAsArrByte();
    }
}
