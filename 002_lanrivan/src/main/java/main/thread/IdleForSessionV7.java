/*
 * Binds the shared session-ending loop of IdleForSessionUtils to one ThreadMelmeVioV7 exchange
 * thread. Each hook reads or sets a field of that thread or of its msgSessionQueue, so the timeout
 * watchdog, message output and result report all act on the exchange run captured at construction.
 */
package main.thread;

import melmevio.ResultSeance;
import melmevio.ThreadMelmeVioV7;
import melmevio.queue.QueueSndRcv;

import lanrivan.LanriVanV7;
import lanrivan.messenger.MessengerNetMessagesV7;
import lanrivan.typemess.NetMessageV7;

import java.io.FileOutputStream;

/**
 * Поток холостого хода сессии LanriVanV7: работает рядом с потоком сеанса обмена ThreadMelmeVioV7
 * и завершает сеанс (см. IdleForSessionUtils)
 */
public class IdleForSessionV7 extends IdleForSessionUtils<NetMessageV7> {

    /**
     * Поток сеанса обмена этой сессии
     */
    private final ThreadMelmeVioV7 itemMelmeVio;

    /**
     * The exchange thread is read once here, so lanriVan.itemMelmeVio must already be set when
     * this object is built, and a later replacement is not seen.
     */
    public IdleForSessionV7(LanriVanV7 lanriVan) {
        super(lanriVan);
        itemMelmeVio = lanriVan.itemMelmeVio;
    }

    @Override
    boolean isLanriVanInProcess() {
        return itemMelmeVio.isLanriVanInProcess();
    }

    @Override
    void goTerminateViaTimeOut() {
        // This only raises a flag on the exchange thread, and the base wait loop keeps polling
        // isLanriVanInProcess every 100 ms until that thread reports it has finished.
        itemMelmeVio.goTerminateViaTimeOut = true;
    }

    @Override
    ResultSeance getResume() {
        return itemMelmeVio.resume;
    }

    @Override
    QueueSndRcv<NetMessageV7> getMessList() {
        return itemMelmeVio.msgSessionQueue.messList;
    }

    @Override
    String adaptationItemSinglMessages(NetMessageV7 msg) {
        return itemMelmeVio.msgSessionQueue.adaptationItemSinglMessages(msg, globalParam.getCommandForExecution(), globalParam);
    }

    @Override
    void saveItemMessagesToFile(NetMessageV7 msg, FileOutputStream out) {
        itemMelmeVio.msgSessionQueue.saveItemMessagesToFile(msg, out);
    }

    @Override
    void putLastMessage(NetMessageV7 lastMessage) {
        // A new messenger is built on each call and given the session's listenerLastMessageV7, so
        // that listener receives this single message.
        MessengerNetMessagesV7 messengerNetMessages = new MessengerNetMessagesV7();
        messengerNetMessages.addObserver(lanriVan.listenerLastMessageV7);
        // пустое сообщение (код 0) - ответ не получен
        messengerNetMessages.putNetMessage(lastMessage != null ? lastMessage : new NetMessageV7(0));
    }
}
