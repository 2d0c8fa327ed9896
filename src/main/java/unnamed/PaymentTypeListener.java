/*
 * Declares no methods; implementers are only registered, as by PromoCatalog.addListener.
 */
package unnamed;

public interface PaymentTypeListener {
}
