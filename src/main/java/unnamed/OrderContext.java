/*
 * Wraps the sales screen in one final field, data.
 */
package unnamed;

public final class OrderContext {
    public final OrderScreen data;

    public OrderContext(OrderScreen data) {
        this.data = data;
    }
}
