/*
 * Shows one button per payment type in a grid and leaves the clicked type in selected. If the
 * dialog closes without a click, selected stays null.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public final class PaymentTypeChooserDialog extends BaseDialog {
   public PaymentType selected = null;

   public PaymentTypeChooserDialog(Vector paymentTypes) {
      super("Alegeti tipul de plata");
      this.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(10, 10, 10, 10);
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.gridheight = 1;
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.CENTER;
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 0.0;
      c.weighty = 0.0;
      // An empty, zero-weight label takes the initial focus, so no payment button starts out
      // focused.
      JLabel blank = new JLabel("");
      this.add(blank, c);
      c.weightx = 1.0;
      c.weighty = 1.0;

      // buttons are laid out four per row
      for (PaymentType paymentType : (Vector<PaymentType>) paymentTypes) {
         // The HTML blank lines above and below the label make each button taller.
         JButton btnPaymentType = new JButton("<html><center>&nbsp;<br>" + paymentType.label + "<br>&nbsp;</center></html>");
         btnPaymentType.addActionListener(new PaymentTypeButtonListener(this, paymentType));
         this.add(btnPaymentType, c);
         ++c.gridx;
         // After the fourth column the grid wraps: six types fill row 0 with four buttons and row
         // 1 with two.
         if (c.gridx == 4) {
            c.gridx = 0;
            ++c.gridy;
         }
      }

      this.pack();
      blank.requestFocusInWindow();
      this.setRelativeSize(2.0, 2.0);
      this.setVisible(true);
   }
}
