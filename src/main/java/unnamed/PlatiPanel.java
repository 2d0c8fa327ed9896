/*
 * Puts the payment buttons in a three-column grid at the centre, and on the east a label listing
 * the recorded payments above a label for the rest. reload rebuilds the buttons from the stored
 * payment types that the controller accepts and wires each one to handlePayment, then calls
 * refresh. refresh rewrites the payments label from controller.getPayments, and setRest is called
 * on its own.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The payments of the sales screen: a button for each payment type its controller finds
 * applicable, the order's payments and the rest.
 */
public final class PlatiPanel extends JPanel {
    private final PaymentController controller;
    private final JPanel buttons = new JPanel(new GridLayout(0, 3, 2, 2));
    private final JLabel payments = new JLabel();
    private final JLabel rest = new JLabel(" ");

    public PlatiPanel(PaymentController controller) {
        super(new BorderLayout());
        this.controller = controller;
        add(buttons, BorderLayout.CENTER);
        JPanel right = new JPanel(new GridLayout(2, 1));
        right.add(payments);
        right.add(rest);
        add(right, BorderLayout.EAST);
        // Visibility is decided once, from the controller, when the panel is built.
        setVisible(controller.isVisibleInTouch());
    }

    /** The buttons again, from the stored payment types. */
    public void reload() {
        // Old buttons are cleared first, so reloading does not duplicate them.
        buttons.removeAll();
        for (PaymentType type : TipPlataService.getInstance().findAll()) {
            if (controller.isApplicable(type)) {
                JButton button = new JButton(type.label);
                // The text is six points larger than the controller's font size, so 12 gives 18.
                button.setFont(new Font(null, Font.PLAIN, controller.getFontSize() + 6));
                button.addActionListener(e -> controller.handlePayment(type, button));
                buttons.add(button);
            }
        }
        // revalidate makes the grid lay out the buttons it now holds.
        buttons.revalidate();
        refresh();
    }

    /** The order's payments. */
    public void refresh() {
        StringBuilder text = new StringBuilder("<html>");
        for (PaymentEntry entry : controller.getPayments()) {
            // One HTML line per payment: the type name and the formatted amount, ended by a line
            // break.
            text.append(entry.typeName).append(": ").append(Formatter.formatAmount(entry.amount)).append("<br>");
        }
        payments.setText(text.append("</html>").toString());
    }

    public void setRest(Double value) {
        // A null value shows a single space instead of a rest.
        rest.setText(value == null ? " " : "Rest: " + Formatter.formatAmount(value.doubleValue()));
    }
}
