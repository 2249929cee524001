package lanrivan;

import comport.SerialPortByJSSC;

import melmevio.ThreadMelmeVioV7;
import melmevio.queue.QueueSndRcv;

import lanrivan.typecmd.NetCommandV7;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jssc.SerialPortException;

import main.thread.IdleForSessionV7;

/**
 * Класс базовой сессии связи с предварительной обработкой и постобработкой сеанса
 */
public abstract class LanriVanV7 extends LanriVanUtils {

    public static final int NO_CONTROL_VER = -1;
    public static final int ZERO_CONTROL_VER = 0;

    /**
     * Номер секции сеанса обмена
     */
    public int numPartSession = 0;
    /**
     * Ссылка на объект потока на СОМ
     */
    public ThreadMelmeVioV7 itemMelmeVio;
    /**
     * Поток холостого хода сессии
     */
    public IdleForSessionV7 itemIdleSession;
    /**
     * Очередь команд в порт
     */
    public QueueSndRcv<NetCommandV7> cmdQueue = new QueueSndRcv<>();
    /**
     * Очередь недостающих команд
     */
    public QueueSndRcv<NetCommandV7> cmdQueueOffset = new QueueSndRcv<>();
    /**
     * Управляющий объект потоков
     */
    ExecutorService executorThreadSession;

    /**
     * Конструктор с подключением интерфейса обмена с рабочим потоком
     *
     * @param param интерфейс параметров сессии
     */
    public LanriVanV7(ParamForSession param) {
        super(param);

    }

    @Override
    public abstract void goCommand();

    @Override
    public abstract void goCommandContinue();

    /**
     * Метод выполнения сеанса связи
     *
     * @param Param  параметры сессии
     */
    public void goExec(ParamForSession Param) {
        // An empty command ends at once without opening the port, with the session marked
        // finished.
        if (globalParam.getCommandForExecution() == ListCmdMsg.EMPTY) {
            isSessionFinished = true;
            return;
        }
        setupModeForExecByGlobalParam(Param);
        // If the port cannot be opened no threads are started and the error is already reported to
        // the form.
        if (!openSerialPortForSession()) return;
        // Создание пула потоков
        executorThreadSession = Executors.newCachedThreadPool();
        // Стартовать поток COM сеанса
        itemMelmeVio = new ThreadMelmeVioV7(globalParam, cmdQueue, cmdQueueOffset);
        executorThreadSession.execute(itemMelmeVio);
        // Стартовать рабочий поток этой сессии
        itemIdleSession = new IdleForSessionV7(this);
        executorThreadSession.execute(itemIdleSession);
        // Завершение приема новых задач пулом
        executorThreadSession.shutdown();
        // The caller blocks here, polling every 100 ms, until the idle thread reports it has
        // stopped.
        boolean interrupted = false;
        while (itemIdleSession.isProcessIdleForSession()) {
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }

    /**
     * Метод уствновки настроек режима выполнения сессии
     */
    private void setupModeForExecByGlobalParam(ParamForSession Param) {
        globalParam.setModeHideMess(Param.isModeHideMess());
        globalParam.setModeExportToFile(Param.isModeExportToFile());
        globalParam.setModeControlOrderMess(Param.isModeControlOrderMess());
        globalParam.setModeControlZeroMess(Param.isModeControlZeroMess());
    }

    /**
     * Метод открытия СОМ-порта
     *
     * @return - признак открытия порта
     */
    private boolean openSerialPortForSession() {
        globalParam.setSerialPort(new SerialPortByJSSC(globalParam.strCOMport));
        try {
            if (!globalParam.serialPort.openPort()) {
                sendMessageToForm("Ошибка открытия COM-порта");
                return false;
            }
        } catch (SerialPortException e) {
            String strTA = "Ошибка: " + e.getPortName() + " - " + e.getExceptionType();
            sendMessageToForm(strTA);
            return false;
        }
        return true;
    }

    /**
     * Метод  изменения кнопки терминации сеанса
     *
     * @param modeEnabled признак состояния кнопки
     */
    @Override
    public void setStatusButtonTerminate(boolean modeEnabled) {
        // Valid only after goExec has created the COM thread; before that the field is null.
        itemMelmeVio.setStatusButtonTerminate(modeEnabled);
    }

}
