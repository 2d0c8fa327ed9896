/*
 * Declares what a payment flow offers its screen: which payment types apply, how a chosen type is
 * handled, the client choice, and adding, listing and processing the order's payments.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

/** The payment flow behind the payment buttons of a sales screen. */
public interface PaymentController {
    void handlePayment(PaymentType paymentType, Component component);

    int getLayoutType();

    boolean isVisibleInTouch();

    int getFontSize();

    boolean isApplicable(PaymentType t);

    void refreshOrder();

    boolean hasOrder();

    int selectClient(boolean isAuthCodeEnabled);

    Vector<PaymentEntry> getPayments();

    void addPayment(PaymentType paymentType, double suma, String descriere);

    Double processPayment(PaymentType paymentType);
}
