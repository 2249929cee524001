/*
 * Follows the same four-part order as the other program load: each goCommandContinue call runs the
 * next part once the previous sub-session is inactive. goCommand ends the session at once if the
 * program file is absent. Part 1 checks the version, and part 2 stops the session when the program
 * status register check returns false. Part 3 transmits with LOAD_PRG, and part 4 closes with
 * endItemSession, with no CRC step.
 */
package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;

/**
 * Подкласс LanriVanPrgCfg - сеанс загрузки упр.программы исп.оборудования 2
 */
public class SessionLoadPrg extends LanriVanPrgCfg {

    /**
     * конструктор
     * @param globalParam ParamForSession
     */
    public SessionLoadPrg(ParamForSession globalParam) {
        super(globalParam);
    }

    /**
     * переопределенный абстрактный метод - подготовка список отправки команд
     */
    @Override
    public void goCommand() {
        if (! isExistsFilePrg()) { breakSession(); return; }
        beginItemSession();
    }

    /**
     * переопределенный абстрактный метод - осуществление очереди отправки команд
     */
    @Override
    public synchronized void goCommandContinue() {

        // An isSessionError raised in part 2, or by a failed transfer in part 3, ends the session
        // here on the following call.
        if (isSessionError) {
            breakSession();
            return;
        }

        /* ждем окончания старой сессии */
        while (isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        boolean resStatusPrg;
        numPartSession++;
        switch (PartSession.getPart(numPartSession)) {

            case PART_01:
                goControlVersion(0);
                break;

            case PART_02:
                /*
                 * получаем регистр, отвечающий за статус программы
                 */
                resStatusPrg = goIsStatus(0, false, false);

                if (! resStatusPrg) {
                    sendMessageToForm("-> обнаружено наличие флага упр.программы");
                    sendMessageToForm("Выполнение сеанса связи остановлено!");
                    isSessionError = true;
                }
                break;

            case PART_03:
                sendMessageToForm("Передача упр.программы...");
                globalParam.setCommandForExecution(ListCmdMsg.LOAD_PRG);
                sendMessageToForm("$Выполнение команды "
                        + globalParam.getCommandForExecution().getTitle() + "...");
                // On failure the part is closed with the error flag set, so a following call
                // breaks the session and part 4 is never reached.
                if (!goExecSessionLoadPrg()) {
                    isSessionError = true;
                    endItemPart();
                }
                break;

            case PART_04:
               /* если сессия закончилась успешно */
               endItemSession();
                break;
        }
    }
}
