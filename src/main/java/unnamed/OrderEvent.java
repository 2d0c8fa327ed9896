/*
 * An immutable event of some EventType with a payload; toString prints the type, then the payload.
 */
package unnamed;

public final class OrderEvent {
    public final EventType type;
    public final Object data;

    public OrderEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return type + " " + data;
    }
}
