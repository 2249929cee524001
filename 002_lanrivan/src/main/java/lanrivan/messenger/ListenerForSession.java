/*
 * Base for observers of session messages; each subclass must implement update.
 */
package lanrivan.messenger;

import java.util.Observable;
import java.util.Observer;

public abstract class ListenerForSession implements Observer {
    @Override
    public abstract void update(Observable o, Object arg);
}
