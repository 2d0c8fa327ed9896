/*
 * Button callback that records its payment type as the chooser dialog's result and then closes the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaymentTypeButtonListener implements ActionListener {
    private PaymentType paymentType;
    private PaymentTypeChooserDialog dialog;

    PaymentTypeButtonListener(PaymentTypeChooserDialog dialog, PaymentType paymentType) {
        this.dialog = dialog;
        this.paymentType = paymentType;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // The result is stored before the dialog is disposed.
        this.dialog.selected = this.paymentType;
        this.dialog.dispose();
    }
}
