package melmevio;

import melmevio.queue.QueueForSeance;
import melmevio.queue.QueueSndRcv;

import lanrivan.ControlMessages;
import lanrivan.ICOMSessionButtonTermtnate;
import lanrivan.ParamForSession;
import lanrivan.QueueMessages;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.MessengerForSession;
import lanrivan.typecmd.NetCommand;
import lanrivan.typecmd.PairedData;

import valdetia.PrefParam;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import jssc.SerialPortException;

/**
 * Runs one session: sends queued commands in portions, collects replies, and may repeat the whole
 * pass for missing replies.
 */
public class ThreadMelmeVio implements Runnable, ICOMSessionButtonTermtnate {

    public QueueForSeance queueForSeance;        // "пакет" команд за одну посылку в кп
    public ResultSeance resume = ResultSeance.PORT_RET_ERR;
    public volatile boolean goTerminateViaTimeOut = false;
    private volatile boolean goTerminateViaButton = false;
    volatile boolean processLanriVan = true;

    public boolean isLanriVanInProcess() {return processLanriVan;} // сеанс ещё выполняется

    /**
     * Both queues are replaced by the constructor arguments; the initial instances are only
     * placeholders.
     */
    QueueSndRcv<NetCommand> cmdSessionQueue = new QueueSndRcv<>();          // очередь команд для отправки
    QueueSndRcv<NetCommand> cmdSessionQueueOffset = new QueueSndRcv<>();    // отсортированная очередь команд по смещению для сверки, нужны только для идентификаци данных
    public QueueMessages msgSessionQueue = new QueueMessages();      // очередь ответов на команды
    MelmeVio melmeVio;
    NetCommand lastNetCommand;

    public MessengerForSession messenger = new MessengerForSession();  // реализует паттерн observer
    int currPosForMessenger = 0;
    int totalCmdBlocksForSession = 0;
    PairedData offsetPairedData1 = new PairedData();
    PairedData offsetPairedData2 = new PairedData();
    boolean haveRepeatCmd = false;
    boolean yesZeroData = false;
    private int gCntZeroMess = 0;
    public ParamForSession paramSession;


    public ThreadMelmeVio(ParamForSession Param,
                           QueueSndRcv<NetCommand> cmdQueue,
                           QueueSndRcv<NetCommand> cmdQueueOffset) {


        paramSession = Param;
        paramSession.setFlTerminateByTimeOut(false);

        messenger.addObserver(paramSession.getMessenger().getListenerForSession());
        queueForSeance = new QueueForSeance(paramSession.getIntAdrAPKP());

        cmdSessionQueue = cmdQueue;
        cmdSessionQueueOffset = cmdQueueOffset;

        currPosForMessenger = paramSession.getItemCaretPos();

        processLanriVan = true;
    }

    @Override
    public void run() {

        // A pass repeats only when missing replies were re-queued and the last result was not
        // busy, button or timeout.
        do {
            haveRepeatCmd = false;
            gCntZeroMess = 0;

            totalCmdBlocksForSession = cmdSessionQueue.getSize();

            // A busy result from holdSeance means all retries failed, so no further portion is
            // sent.
            while (cmdSessionQueue.getSize() != 0 &&
                    resume != ResultSeance.PORT_RET_BUSY) {

                if (goTerminateViaButton) {

                    // ends session
                    resume = ResultSeance.PORT_RET_BUTTON;
                    break;
                }

                if (goTerminateViaTimeOut) {

                    // ends session
                    resume = ResultSeance.PORT_RET_TIME;
                    break;
                }

                // формируем очередную порцию команд для сеанса
                preparationCmdQueueForItemSeance();
                outputInfoAboutSeanceByMessenger();

                holdSeance();

                // formation answer
                if (addMessagesToQueueAndControlToZeroData())
                    break;
            }

            // завершающий сеанс и контроль порядка сообщений
            if (isContinueProcessingRules()) {

                // Extra exchange with an empty portion after the loop, so replies still pending
                // are collected before order checking.
                holdSeance();

                addMessagesToQueueAndControlToZeroData();

                if (paramSession.isModeControlOrderMess()) {

                    controlOrderMess();
                }
            }
        }
        while (isRepeatSeanceRules());

        // Zero data overrides any other final result.
        if (yesZeroData)
            resume = ResultSeance.PORT_RET_ZERODATA;

        // Cleared last, so watchers see the session as running until resume is final.
        processLanriVan = false;

    }

    private void controlOrderMess() {
        // контролим порядок пришедших сообщений
        // для каждого пришедшего сообщения определяем его номер в очереди на отсылку
        // если все пришедшие сообщения соответствуют - 1-1, 2-2, 3-3, .... n-n
        // сортировки не нужно
        // если сортировка нужна, то расставляем массив сообщений в правильном порядке

        ControlMessages controlMessages = new ControlMessages(msgSessionQueue, offsetPairedData1, offsetPairedData2, cmdSessionQueueOffset, paramSession);

        // проверяем на дубликаты пришедшего
        controlMessages.findAndDelDuplicateMessages();

        // проверяем на пропущенные пришедшее
        if (controlMessages.isMissingDataInReceivedQueue())
            if (controlMessages.repeatCmdForMissingMessages(cmdSessionQueue)) {

                haveRepeatCmd = true;

                // The button flag is cleared so the repeat pass is not stopped at once.
                goTerminateViaButton = false; // что бы повторить сеанс
            }

        // по флагу повторения исходной команды - в очередь не добавляем
        if (!haveRepeatCmd) {

            // сортируем сообщения в очереди по смещению
            controlMessages.sortMessagesByOffset();
        }

    }

    private boolean isContinueProcessingRules() {

        return (resume != ResultSeance.PORT_RET_BUSY &&
                resume != ResultSeance.PORT_RET_BUTTON &&
                resume != ResultSeance.PORT_RET_TIME);
    }


    private boolean isRepeatSeanceRules() {

        return (haveRepeatCmd && isContinueProcessingRules());

    }

    private void outputInfoAboutSeanceByMessenger() {

        if (!paramSession.isModeSinglCmd() && !paramSession.isModeHideMess()) {

            String iStr;

            // в режиме чтении не процент, а блоки команд
            if (paramSession.isModeReadWrite()) {

                iStr = " -> принято блоков: "
                        + Integer.toString(totalCmdBlocksForSession - cmdSessionQueue.getSize())
                        + " из "
                        + Integer.toString(totalCmdBlocksForSession);


            } else {

                // totalCmdBlocksForSession is non-zero here because the loop runs only with a
                // non-empty queue.
                int procent = 100 * (totalCmdBlocksForSession - cmdSessionQueue.getSize()) / totalCmdBlocksForSession;
                iStr = " -> передано данных: " + Integer.toString(procent) + "%";

            }

            messenger.putString(new ArgForMessenger(iStr, true, true, currPosForMessenger));

        }
    }

    /**
     * Returns true when zero data control is on and more than one zero message in a row was seen;
     * the counter resets on any portion without zeros.
     */
    private boolean addMessagesToQueueAndControlToZeroData() {

        if (resume == ResultSeance.PORT_RET_OK) {


            int cntZeroMess = msgSessionQueue.addAndCheckingToZero(queueForSeance, paramSession.isModeControlZeroMess(), paramSession.getWaitingMessage());
            // cntZeroMess - количество обнаруженных подряд сообщений с нулевыми данными

            boolean resultZero = false;
            if (cntZeroMess != 0)
                gCntZeroMess += cntZeroMess;
            else
                gCntZeroMess = 0;

            if (gCntZeroMess > 1) {

                resultZero = true;
            }

            // при контроле нулевых данных запоминаем смещение, с которого пошли нули
            if (paramSession.isModeControlZeroMess() && resultZero) {

                resume = ResultSeance.PORT_RET_ZERODATA;

                yesZeroData = true;

                // The first zero offset goes into offsetPairedData1, later ones overwrite
                // offsetPairedData2.
                if (offsetPairedData1.isOffsetZero() && offsetPairedData2.isOffsetZero()) {

                    offsetPairedData1 = new PairedData(msgSessionQueue.OffsetZeroData);

                } else
                    offsetPairedData2 = new PairedData(msgSessionQueue.OffsetZeroData);

                return true;
            }
        }
        return false;
    }

    /**
     * Tries up to CntTrySeance times, waiting 500 ms after each busy answer; resume stays busy if
     * all tries fail. A count of zero or less never ends by count, only by a non-busy answer.
     */
    private void holdSeance() {
        // определение числа повторной отсылки
        try {
            int tryCountSeance = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);

            resume = ResultSeance.PORT_RET_BUSY;

            while (tryCountSeance-- != 0) {

                // создаем MelmeVio каждый раз тоже не айс, переделать
                melmeVio = new MelmeVio(paramSession, lastNetCommand);

                resume = melmeVio.go(queueForSeance);

                if (melmeVio.getLastNetCommand() != null) {
                    // The last command is copied so the next MelmeVio starts from it.
                    lastNetCommand = new NetCommand(melmeVio.getLastNetCommand());
                } else {
                    lastNetCommand = null;
                }

                // если не занято - идем дальше, если занято - ждем и выходим
                if (resume != ResultSeance.PORT_RET_BUSY)
                    return;

                try {
                    TimeUnit.MILLISECONDS.sleep(500);

                } catch (InterruptedException ex) {

                    ex.printStackTrace();
                }
            }

            // не смог выйти на связь

        } catch (SerialPortException ex) {

            // A port exception ends the attempts at once with a general error.
            resume = ResultSeance.PORT_RET_ERR;
        }
    }

// выбираем из очереди cmdSessionQueue порцию команд для сеанса
    private void preparationCmdQueueForItemSeance() {

        // очередь посылки для отдельного сеанса
        queueForSeance.clear();

        int maxBlockSize;

        if (paramSession.isModeWriteSingleCommand()) {

            maxBlockSize = 1;

        } else {

            // реакция команды - чтение - реакция - это дамп пакетов бит блоков
            // то есть размер команды - константа, а вот сколько бит блоков надо считать можно регулировать

            maxBlockSize = Preferences.userRoot().getInt("MaxBlockSend", PrefParam.PRESET_MaxBlockSend);
        }

        // Portion size is at most maxBlockSize; one command in single-write mode.
        if (cmdSessionQueue.getSize() > maxBlockSize)
            queueForSeance.sndCount = maxBlockSize;
        else
            queueForSeance.sndCount = cmdSessionQueue.getSize();

        for (int i = 0; i < queueForSeance.sndCount; i++) {

            // Commands are removed from the shared queue, so a failed portion is not resent unless
            // re-queued by order control.
            queueForSeance.sndQueue.add(cmdSessionQueue.pollFirst());
        }
    }

    @Override
    public void setStatusButtonTerminate(boolean isTerminate) {

        goTerminateViaButton = isTerminate;
    }

    @Override
    public boolean isStatusButtonTerminate() {

        return goTerminateViaButton;
    }
}
