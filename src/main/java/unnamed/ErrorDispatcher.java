package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * One-to-many dispatcher of info, warning and error events to listeners.
 */
public class ErrorDispatcher {

    /**
     * dispatch routes only these three values; any other type reaches no listener.
     */
    public static final byte INFO = 1;
    public static final byte WARNING = 2;
    public static final byte ERROR = 3;

    /**
     * Registered listeners; this object is also the lock guarding
     * access to them.
     */
    public Vector listeners;

    /**
     * Creates a dispatcher with no listeners.
     */
    public ErrorDispatcher() {
        listeners = new Vector();
    }
    
    /**
     * Registers a listener for error and warning events.
     */
    public void addListener(Visitor l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    
    /**
     * Notifies the event to all the listeners.
     */
    public void dispatch(byte type, ErrorMessage msg) {
        // Listeners run in registration order while the lock is held. An addListener from another
        // thread waits until the dispatch ends.
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                Visitor l = (Visitor) it.next();
                switch (type) {
                    case ErrorDispatcher.INFO:
                        l.reportMessage(msg);
                        break;
                    case ErrorDispatcher.WARNING:
                        l.reportWarning(msg);
                        break;
                    case ErrorDispatcher.ERROR:
                        l.reportError(msg);
                        break;
                }
            }
        }
    }
}
