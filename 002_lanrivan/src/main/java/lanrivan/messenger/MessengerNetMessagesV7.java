/*
 * Same broadcast as MessengerNetMessages but for NetMessageV7 objects, marking the change before
 * notifying.
 */
package lanrivan.messenger;

import lanrivan.typemess.NetMessageV7;

import java.util.Observable;

public class MessengerNetMessagesV7 extends Observable {

    //------------------------------------------------------------------------
    public void putNetMessage(NetMessageV7 arg) {
        setChanged();
        notifyObservers(arg);
    }
}
