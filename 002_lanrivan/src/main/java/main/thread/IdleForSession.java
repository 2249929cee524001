/*
 * Binds the idle-thread logic of IdleForSessionUtils to one LanriVan session: each hook reads or
 * sets state on the session's ThreadMelmeVio, namely its process flag, timeout flag, result and
 * message queue, or hands a message to that queue for formatting and saving. putLastMessage passes
 * the final message to the LanriVan's last-message listener.
 */
package main.thread;

import melmevio.ResultSeance;
import melmevio.ThreadMelmeVio;
import melmevio.queue.QueueSndRcv;

import lanrivan.LanriVan;
import lanrivan.messenger.MessengerNetMessages;
import lanrivan.typemess.NetMessage;

import java.io.FileOutputStream;

/**
 * Поток холостого хода сессии LanriVan: работает рядом с потоком сеанса обмена ThreadMelmeVio
 * и завершает сеанс (см. IdleForSessionUtils)
 */
public class IdleForSession extends IdleForSessionUtils<NetMessage> {

    /**
     * Поток сеанса обмена этой сессии
     */
    private final ThreadMelmeVio itemMelmeVio;

    public IdleForSession(LanriVan lanriVan) {
        super(lanriVan);
        // Fixed at construction: a ThreadMelmeVio assigned to lanriVan later is not seen.
        itemMelmeVio = lanriVan.itemMelmeVio;
    }

    @Override
    boolean isLanriVanInProcess() {
        return itemMelmeVio.isLanriVanInProcess();
    }

    @Override
    void goTerminateViaTimeOut() {
        // Only raises the flag on the session thread object; nothing is stopped here.
        itemMelmeVio.goTerminateViaTimeOut = true;
    }

    @Override
    ResultSeance getResume() {
        return itemMelmeVio.resume;
    }

    @Override
    QueueSndRcv<NetMessage> getMessList() {
        return itemMelmeVio.msgSessionQueue.messList;
    }

    @Override
    String adaptationItemSinglMessages(NetMessage msg) {
        // Formats the message against the command being executed, taken from globalParam of the
        // base class.
        return itemMelmeVio.msgSessionQueue.adaptationItemSinglMessages(msg, globalParam.getCommandForExecution(), globalParam);
    }

    @Override
    void saveItemMessagesToFile(NetMessage msg, FileOutputStream out) {
        itemMelmeVio.msgSessionQueue.saveItemMessagesToFile(msg, out);
    }

    @Override
    void putLastMessage(NetMessage lastMessage) {
        MessengerNetMessages messengerNetMessages = new MessengerNetMessages();
        // A new messenger per call with this single observer, added before the put so the listener
        // gets the message.
        messengerNetMessages.addObserver(lanriVan.listenerLastMessage);
        // пустое сообщение (код 0) - ответ не получен
        messengerNetMessages.putNetMessage(lastMessage != null ? lastMessage : new NetMessage(0));
    }
}
