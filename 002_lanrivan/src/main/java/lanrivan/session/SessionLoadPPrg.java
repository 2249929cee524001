/*
 * Loads a control program into the device in four parts, one per goCommandContinue call, each run
 * after the previous sub-session goes inactive. goCommand ends the session at once if the program
 * file is absent. Part 1 checks the version and part 2 stops the session if the program status
 * register check returns false. Part 3 transmits the program, and part 4 checks the CRC against
 * the file named by the FilePrg preference and passes the outcome to goFinishSession.
 */
package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Подкласс LanriVanPrgCfg - сеанс загрузки упр.программы
 */
public class SessionLoadPPrg extends LanriVanPrgCfg {

    /**
     * конструктор
     * @param globalParam ParamForSession
     */
    public SessionLoadPPrg(ParamForSession globalParam) {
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

        // An error set in part 2 or part 3 takes effect here on the next call, before any wait or
        // advance of the part.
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
                globalParam.setCommandForExecution(ListCmdMsg.LOAD_PPRG);
                sendMessageToForm("$Выполнение команды "
                        + globalParam.getCommandForExecution().getTitle() + "...");
                // A failed transfer flags the error and closes the part, so a following call
                // breaks the session instead of running the CRC check.
                if (!goExecSessionLoadPPrg()) {
                    isSessionError = true;
                    endItemPart();
                }
                break;

            case PART_04:
                // If the preference is unset, the file name is empty.
                String strFileName = Preferences.userRoot().get("FilePrg", "");
                printTime("Конец сеанса");
                sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
                sendMessageToForm("$Проверка CRC программы...");
                this.goFinishSession(checkCRCPrg(strFileName));
                break;
        }
    }
}
