package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.StrPU40Reciev;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Расширение базового класса LanriVan.
 * Осуществляет многосекционный сеанс обмена.
 * Содержит метод подготовки и выполнения сеанса. Поддержка многопоточности при выполнении сеанса.
 */
public class SessionLoadStrPu40 extends LanriVan {

    public SessionLoadStrPu40(ParamForSession globalParam) {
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

        while (isOldSessionActive) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        numPartSession++;

        switch (PartSession.getPart(numPartSession)) {

            case PART_01:
              goLoadStrPu40();
              break;

            case PART_02:
                /* если сессия закончилась успешно */
              endItemSession();
              break;
        }
    }

    /**
     * Метод осуществляет получение строки из пульта оператора
     */
    private void goLoadStrPu40(){

        StrPU40Reciev strPU40Reciev = new StrPU40Reciev(globalParam);

        String strPu40 = strPU40Reciev.go(globalParam.intAdrPu40, globalParam.numStrPu40);

        // The flag is held while the receiver runs, so a concurrent goCommandContinue waits in its
        // polling loop.
        isOldSessionActive = true;
        // Spins with yield, without sleeping, until the receiver reports completion.
        while (!strPU40Reciev.isItemSessionFinished()) {
            Thread.yield();
        }
        isOldSessionActive = false;

        // An empty string is treated as no line received; the form field is only updated on
        // success.
        if (!Objects.equals(strPu40, "")) {
            sendMessageToForm("Получена строка: " + strPu40);
            globalParam.frmExecCmd.frmSetStrToPu40.jtfItemStr.setTextToField(strPu40);
        } else {
            sendMessageToForm("Ошибка: строка не получена");
        }
    }
}
