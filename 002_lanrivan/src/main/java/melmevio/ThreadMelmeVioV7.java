package melmevio;

import melmevio.queue.QueueForSeanceV7;
import melmevio.queue.QueueSndRcv;

import lanrivan.LanriVanUtils;
import lanrivan.ControlMessagesV7;
import lanrivan.ICOMSessionButtonTermtnate;
import lanrivan.ParamForSession;
import lanrivan.QueueMessagesV7;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.MessengerForSession;
import lanrivan.session.ParamForGetJournalV7;
import lanrivan.typecmd.NetCommandV7;
import lanrivan.typecmd.PairedDataV7;

import valdetia.PrefParam;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import jssc.SerialPortException;

/**
 * Same session flow as ThreadMelmeVio for the v7 types, with a larger zero message limit and an
 * order check that also runs after zero data.
 */
public class ThreadMelmeVioV7 implements Runnable, ICOMSessionButtonTermtnate {

    public QueueForSeanceV7 queueForSeance;        // "пакет" команд за одну посылку в кп
    public ResultSeance resume = ResultSeance.PORT_RET_ERR;
    public volatile boolean goTerminateViaTimeOut = false;
    private volatile boolean goTerminateViaButton = false;
    private volatile boolean processLanriVan = true;

    public boolean isLanriVanInProcess() {return processLanriVan;} // сеанс ещё выполняется

    private QueueSndRcv<NetCommandV7> cmdSessionQueue = new QueueSndRcv<>();          // очередь команд для отправки
    private QueueSndRcv<NetCommandV7> cmdSessionQueueOffset = new QueueSndRcv<>();    // отсортированная очередь команд по смещению для сверки, нужны только для идентификаци данных
    public QueueMessagesV7 msgSessionQueue = new QueueMessagesV7();      // очередь ответов на команды
    private MelmeVioV7 melmeVio;
    private NetCommandV7 lastNetCommand;

    public MessengerForSession messenger = new MessengerForSession();  // реализует паттерн observer
    private int currPosForMessenger = 0;
    private int totalCmdBlocksForSession = 0;
    private PairedDataV7 offsetPairedData1 = new PairedDataV7();
    private PairedDataV7 offsetPairedData2 = new PairedDataV7();
    private boolean haveRepeatCmd = false;
    private boolean yesZeroData = false;
    private int gCntZeroMess = 0;
    public ParamForSession paramSession;

    /**
     * Reset before each portion's answer is checked; once set, the closing exchange is skipped and
     * order control runs directly.
     */
    boolean resultZero; // для прерывания посылки пакетов после определения нулевых сообщений

    public ThreadMelmeVioV7(ParamForSession Param,
                             QueueSndRcv<NetCommandV7> cmdQueue,
                             QueueSndRcv<NetCommandV7> cmdQueueOffset) {

        paramSession = Param;
        paramSession.setFlTerminateByTimeOut(false);

        messenger.addObserver(paramSession.getMessenger().getListenerForSession());
        queueForSeance = new QueueForSeanceV7(paramSession.getIntAdrAPKP());

        cmdSessionQueue = cmdQueue;
        cmdSessionQueueOffset = cmdQueueOffset;

        currPosForMessenger = paramSession.getItemCaretPos();

        processLanriVan = true;
    }

    @Override
    public void run() {

        do {
            haveRepeatCmd = false;
            gCntZeroMess = 0;

            totalCmdBlocksForSession = cmdSessionQueue.getSize();

            while (cmdSessionQueue.getSize() != 0 && resume != ResultSeance.PORT_RET_BUSY) {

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

                resultZero = false;
                // formation answer
                if (addMessagesToQueueAndControlToZeroData())
                    break;

            }

            // завершающий сеанс и контроль порядка сообщений
            if (isContinueProcessingRules() && !resultZero) {

                holdSeance();

                addMessagesToQueueAndControlToZeroData();

                if (paramSession.isModeControlOrderMess()) {

                    controlOrderMess();
                }
            }
            else
            if (resultZero) {

                controlOrderMess();
            }
        }
        while (isRepeatSeanceRules());


        // Zero data overrides any other final result.
        if (yesZeroData)
            resume = ResultSeance.PORT_RET_ZERODATA;

        // Cleared last, after resume is final.
        processLanriVan = false;

    }

    private void controlOrderMess() {

        // контролим порядок пришедших сообщений
        // для каждого пришедшего сообщения определяем его номер в очереди на отсылку
        // если все пришедшие сообщения соответствуют - 1-1, 2-2, 3-3, .... n-n
        // сортировки не нужно
        // если сортировка нужна, то расставляем массив сообщений в правильном порядке

        ControlMessagesV7 controlMessages = new ControlMessagesV7(msgSessionQueue, offsetPairedData1, offsetPairedData2, cmdSessionQueueOffset, paramSession);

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

                // totalCmdBlocksForSession is non-zero because this runs only inside the loop over
                // a non-empty queue.
                int procent = 100 * (totalCmdBlocksForSession - cmdSessionQueue.getSize()) / totalCmdBlocksForSession;
                iStr = " -> передано данных: " + Integer.toString(procent) + "%";

            }

            messenger.putString(new ArgForMessenger(iStr, true, true, currPosForMessenger));

        }
    }

    private boolean addMessagesToQueueAndControlToZeroData() {

        if (resume == ResultSeance.PORT_RET_OK) {


            int cntZeroMess = msgSessionQueue.addMessageToQueueAndCheckingToZero(queueForSeance, paramSession.isModeControlZeroMess(), paramSession.getWaitingMessage());
            // cntZeroMess - количество обнаруженных подряд сообщений с нулевыми данными

            if (cntZeroMess != 0)
                gCntZeroMess += cntZeroMess;
            else
                gCntZeroMess = 0;

            // Limit is derived from the journal size: e.g. with 16-byte messages and 32 per
            // packet, 4096 / 512 + 1 = 9, so ten zero messages in a row are needed. A product of
            // zero would throw.
            if (gCntZeroMess > 4096 / (ParamForGetJournalV7.SIZE_ONE_MESS.getVal() * ParamForGetJournalV7.MAX_CNT_MESS.getVal()) + 1) {

                resultZero = true;
            }

            // при контроле нулевых данных запоминаем смещение, с которого пошли нули
            if (paramSession.isModeControlZeroMess() && resultZero) {

                resume = ResultSeance.PORT_RET_ZERODATA;

                yesZeroData = true;

                // The first zero offset goes into offsetPairedData1, later ones overwrite
                // offsetPairedData2.
                if (offsetPairedData1.isOffsetZero() && offsetPairedData2.isOffsetZero()) {

                    offsetPairedData1 = new PairedDataV7(msgSessionQueue.OffsetZeroData);

                } else
                    offsetPairedData2 = new PairedDataV7(msgSessionQueue.OffsetZeroData);

                return true;
            }

            // для АПКП v7 прекращаем чтение при нулевых данных
            if (paramSession.isModeControlZeroMess() && resultZero && LanriVanUtils.isAPKPv7())
                return true;

        }
        return false;
    }

    /**
     * Up to CntTrySeance tries with a 500 ms wait after each busy answer; resume stays busy if
     * none succeeds.
     */
    private void holdSeance() {
        // определение числа повторной отсылки
        try {
            int tryCountSeance = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);

            resume = ResultSeance.PORT_RET_BUSY;

            while (tryCountSeance-- != 0) {

                // создаем MelmeVio каждый раз тоже не айс, переделать
                melmeVio = new MelmeVioV7(paramSession, lastNetCommand);

                resume = melmeVio.go(queueForSeance);

                if (melmeVio.getLastNetCommand() != null) {
                    // The last command is copied so the next MelmeVioV7 continues from it.
                    lastNetCommand = new NetCommandV7(melmeVio.getLastNetCommand());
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

            // A port exception stops retrying and reports a general error.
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

        if (cmdSessionQueue.getSize() > maxBlockSize)
            queueForSeance.sndCount = maxBlockSize;
        else
            queueForSeance.sndCount = cmdSessionQueue.getSize();

        for (int i = 0; i < queueForSeance.sndCount; i++) {

            // Polling removes commands from the shared queue; only order control can put them
            // back.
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
