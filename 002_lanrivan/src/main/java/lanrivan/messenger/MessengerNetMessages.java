/*
 * Broadcasts each received NetMessage to registered observers; calling setChanged first enables
 * delivery.
 */
package lanrivan.messenger;

import lanrivan.typemess.NetMessage;

import java.util.Observable;

public class MessengerNetMessages extends Observable {

    //------------------------------------------------------------------------
    public void putNetMessage(NetMessage arg) {
        setChanged();
        notifyObservers(arg);
    }
}
