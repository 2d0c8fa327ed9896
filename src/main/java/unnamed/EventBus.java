package unnamed;

/** The order events, logged; and what is left to pay on an order. */
public final class EventBus {

    public void post(OrderEvent event) {
        Log.info(this, "eveniment " + event);
    }

    /** The order total less all that was paid on it. */
    public double getRemaining(Receipt order, int clientFilter) {
        // Negative when more was paid than the order total. clientFilter is passed through as
        // given.
        return order.total - PaymentUtils.getPaidByType(order, clientFilter, -1);
    }
}
