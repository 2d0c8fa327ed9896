/*
 * Holds an order screen and a parent component together as a fixed pair of final references.
 */
package unnamed;

import java.awt.Component;

public final class PaymentContext {
    public final OrderScreen orderContext;
    public final Component parent;

    public PaymentContext(OrderScreen orderContext, Component parent) {
        this.orderContext = orderContext;
        this.parent = parent;
    }
}
