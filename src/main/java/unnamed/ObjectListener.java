/*
 * A callback given the code and the object whenever ObjectNotifier notifies that code.
 */
package unnamed;

public interface ObjectListener {
    void objectChanged(int code, Object object);
}
