package lanrivan.session;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

/**
 * Подкласс LanriVanPrgCfg - сеанс загрузки кофигурации интелект.обор.версии 2
 */
public class SessionLoadCfgV7_2 extends LanriVanPrgCfg {

    /**
     * конструктор
     * @param globalParam ParamForSession
     */
    public SessionLoadCfgV7_2(ParamForSession globalParam) {
        super(globalParam);
    }

    /**
     * переопределенный абстрактный метод - подготовка список отправки команд
     */
    @Override
    public void goCommand() {

        // Without the configuration file the session ends at once and no cycle bounds are set.
        if (! isExistsFileCfg()) { breakSession(); return; }
        /*
         * устанавливаем границы цикла
         */
        PartSession.PART_CYCLE_START.setVal(PartSession.PART_02.getVal());
        // Parts 2 through 9 (the 8 parts of a v7.2 file) go to the default branch; the bounds are
        // written into shared enum values.
        PartSession.PART_CYCLE_END.setVal(PartSession.PART_09.getVal());

        beginItemSession();
    }

    /**
     * переопределенный абстрактный метод - осуществление очереди отправки команд
     */
    @Override
    public synchronized void goCommandContinue() {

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

        numPartSession++;
        boolean resStatusCfg;
        switch (PartSession.getPart(numPartSession)) {

            case PART_01:
                /*
                 * получаем регистр, отвечающий за статус конфигурации
                 */
                resStatusCfg = goIsStatus(1, false, false);

                // A false status result means the configuration flag is already set; the session
                // is flagged and broken on the next call.
                if (! resStatusCfg) {
                    sendMessageToForm("-> обнаружено наличие флага конфигурации");
                    sendMessageToForm("Выполнение сеанса связи остановлено!");
                    isSessionError = true;
                }
                break;

            case PART_10:
                // An empty string is used when no file name is stored.
                String cfgFileName = Preferences.userRoot().get("FileCfg", "");
                printTime("Конец сеанса");
                sendMessageToForm(CmdForMessenger.SESSION_STOP_MULTIFUNCTION.getStrVal());
                sendMessageToForm("$Проверка CRC...");
                goFinishSession(checkCRC(cfgFileName));
                break;

            default:
                /*
                 * проверяем, входит ли текущая часть в границы цикла
                 */
                if ((numPartSession >= PartSession.PART_CYCLE_START.getVal()) &&
                        (numPartSession <= PartSession.PART_CYCLE_END.getVal())) {

                    // Zero-based index of the cycle part: PART_02 gives 0, PART_09 gives 7.
                    int numPart = numPartSession - PartSession.PART_CYCLE_START.getVal();
                    globalParam.setCommandForExecution(ListCmdMsg.LOAD_CFGV5);

                    sendMessageToForm("$Выполнение команды "
                            + globalParam.getCommandForExecution().getTitle() + "...");
                    /*
                     * исполняем сессию
                     */
                    Boolean result = goExecSessionLoadCfg(numPart);

                    // Null marks an error and ends the part with the session flagged; false ends
                    // the part without an error; true leaves the part running.
                    if (result == null) {/* в случае ошибки */
                        isSessionError = true;
                        endItemPart();
                    }
                    if (Boolean.FALSE.equals(result)) {
                        endItemPart();
                    }
                }
                break;
        }
    }
}
