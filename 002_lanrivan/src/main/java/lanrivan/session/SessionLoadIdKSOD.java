package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;

import java.util.concurrent.TimeUnit;

/**
 * Расширение базового класса LanriVan.
 * Осуществляет многосекционный сеанс обмена.
 * Содержит метод подготовки и выполнения сеанса. Поддержка многопоточности при выполнении сеанса.
 */
public class SessionLoadIdKSOD extends LanriVan {

    public SessionLoadIdKSOD(ParamForSession globalParam) {
        super(globalParam);
    }

    /**
     * метод отправки команд
     */
    @Override
    public void goCommand() {
        beginItemSession();
    }

    /**
     * метод продолжения -осуществлени очереди отправки комманд
     */
    @Override
    public synchronized void goCommandContinue() {

        if (isSessionError) {
            breakSession();
            return;
        }

        // Poll every 100 ms until the previous exchange clears the flag; interruption is only
        // printed.
        while (isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // One part per call: PART_01 loads the identifier and PART_02 closes the session.
        numPartSession++;
        switch (PartSession.getPart(numPartSession)) {

            case PART_01:
                goLoadIdKSOD();
                break;

            case PART_02:
              /* если сессия закончилась успешно */
                endItemSession();
                break;
        }
    }
}
