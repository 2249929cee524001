package main;

import containers.FrmContainerProgram;

import java.util.logging.Logger;

import javax.swing.Timer;

import sydenex.frm.FrmExecCmd;

import utils.gui.GUIProgram;

/**
 * Проверка COM-порта и адреса контроллера, пока нет сеанса связи: строка "COM-порт" на
 * информационной панели и доступность кнопки "Начать сеанс" следуют за подключенным портом.
 * Таймер Swing - проверка выполняется в потоке Swing.
 */
public class TimerIdle {

    /**
     * Checks run every 2000 ms while the timer runs.
     */
    static final int TIMER_IDLE_DELAY = 2000; // период проверки, мс

    private static TimerIdle instance = null;

    private Timer timerIdle;

    private Logger logger;

    public static TimerIdle getInstance() {
        // Created on the first call.
        if (instance == null) {
            instance = new TimerIdle();
        }
        return instance;
    }

    public void setInstanceParam() {
        logger = Logger.getLogger("GlobalLogger");
        // setInstanceParam must run before go(), because timerIdle is null until then. A Swing
        // timer fires on the event thread, so the check can touch forms directly.
        timerIdle = new Timer(TIMER_IDLE_DELAY, e -> goCheckIdle());
        // первая проверка - сразу после показа окна
        timerIdle.setInitialDelay(0);
    }

    public void go() {
        timerIdle.start();
    }

    private void goCheckIdle() {
        FrmContainerProgram mainContainer = GUIProgram.getFrmContainerProgram();
        // The timer can fire before the main window exists; that tick is skipped.
        if (mainContainer == null) {
            return;
        }
        FrmExecCmd frmExecCmd = mainContainer.containerFormsCommand.frmExecCmd;
        // во время сеанса порт занят сеансом
        if (frmExecCmd.flSessionInProcess || frmExecCmd.isFlBlockingButtonsAndMenu()) {
            return;
        }
        logger.finest("TimerIdle::checkSerialPort");
        // false - без сообщения об ошибке выбора порта
        mainContainer.containerFormsParam.frmSetParamSerial.checkSerialPort(false);
    }
}
