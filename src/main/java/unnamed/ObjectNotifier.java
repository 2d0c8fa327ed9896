/*
 * Keeps listeners per integer code and calls each listener of a code, in registration order, on
 * the notifying thread.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** Tells the listeners registered for a code of an object. */
public final class ObjectNotifier {
    private final Hashtable<Integer, Vector<ObjectListener>> listeners = new Hashtable<Integer, Vector<ObjectListener>>();

    public void addObjectListener(int code, ObjectListener listener) {
        // Registering the same listener twice makes it called twice.
        listeners.computeIfAbsent(code, c -> new Vector<ObjectListener>()).add(listener);
    }

    public void notifyObjectListeners(int code, Object object) {
        // A code with no listeners notifies nobody.
        for (ObjectListener listener : listeners.getOrDefault(code, new Vector<ObjectListener>())) {
            listener.objectChanged(code, object);
        }
    }
}
