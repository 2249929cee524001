/*
 * Broadcasts text messages to registered observers, wrapping a bare string in an append-mode
 * ArgForMessenger.
 */
package lanrivan.messenger;

import java.util.Observable;

public class MessengerForSession extends Observable {
    //------------------------------------------------------------------------
    public void putString(ArgForMessenger arg) {
        // setChanged must come before notifyObservers, or Observable delivers nothing.
        setChanged();
        notifyObservers(arg);
    }

    //------------------------------------------------------------------------
    public void putString(String strMess) {
        ArgForMessenger arg  = new ArgForMessenger(strMess);
        setChanged();
        notifyObservers(arg);
    }
}
