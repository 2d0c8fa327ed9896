/*
 * The two kinds an OrderEvent can carry: a sale return or a payment.
 */
package unnamed;

public enum EventType {
    SALE_RETUR, PAYMENT
}
