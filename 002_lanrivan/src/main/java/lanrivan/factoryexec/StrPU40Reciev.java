/*
 * Fetches one LCD text line from a PU-40 unit at a given address. go(int,int) stores the address
 * and line number in globalParam and picks the load command for that line. It runs the session and
 * parses a PUT_PU40_LIN reply with TpPU40str. If that reply is not the last message, waitAnswer
 * polls the receive buffer; the no-argument go() does nothing.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpPU40str;

import java.util.concurrent.TimeUnit;

public class StrPU40Reciev extends LanriVanFactoryExec {

    public StrPU40Reciev(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
    }


    //------------------------------------------------------------------------------------------------------------------
    public String go(int intAdrPu40, int numStrPu40) {
        // Address and line number are stored before the command is chosen and the session is
        // built.
        globalParam.setParamForPu40(intAdrPu40, numStrPu40);
        sendMessageToForm("Получение строки №" + numStrPu40 + " ПУ-40 (LCD)...");
        if (numStrPu40 == 1) {
            globalParam.setCommandForExecution(ListCmdMsg.LOAD_PU40STR_1);
        }
        else {
            globalParam.setCommandForExecution(ListCmdMsg.LOAD_PU40STR_2);
        }

        itemLanriVan =new SessionCommand(globalParam);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);
        itemLanriVan.goCommand();

        while (! itemLanriVan.isSessionFinished) Thread.yield();

        // Если получили правильный ответ от контроллера
        String result;
        if (!isAnswer(NetMessageType.PUT_PU40_LIN)) {
            result = waitAnswer(NetMessageType.PUT_PU40_LIN);
        } else {
            result = getString(itemLanriVan);
        }
        // Empty string when no matching reply arrives within the retries.
        return result;
    }

    // Ожидаем посылки сообщения со строкой ПУ-40 в сторону ПК
    public String waitAnswer(NetMessageType typeMess) {
        // Five passes at most, each a fresh CLR_READ_BUF session with a one-second pause on
        // failure, so a missing reply costs about five seconds plus session time.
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
                    e.printStackTrace();
                }
            }
            // The counter drops on every pass, so the loop also stops after the fifth miss.
            cntRepeat--;
        } while (!yes && cntRepeat != 0);

        String result = "";
        if (yes) {
            result = getString(itemLanriVan);
        }

        return result;
    }

    /**
     * Called only after isAnswer matched PUT_PU40_LIN for this session.
     */
    private String getString(LanriVan iRoutines) {
        TpPU40str netMess = new TpPU40str(iRoutines.lastMessage);
        return netMess.getString();
    }
}
