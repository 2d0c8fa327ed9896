/*
 * Builds a four-column grid with one row per preset value: its label, a minus button, the count
 * and a plus button. The counts live in a local table that all the button listeners share. OK
 * turns them into a rounded total, hands the table over as resultMap and then closes the owning
 * dialog.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A count for each preset value of a payment type (e.g. meal tickets of 10 and 15); OK closes its
 * dialog with resultMap (value to count) and their total.
 */
public final class PaymentSplitDialog extends JPanel {
    public double total = 0;
    public Map resultMap = new Hashtable();
    public JDialog parent;

    public PaymentSplitDialog(Vector values, Map previous) {
        super(new GridLayout(0, 4, 4, 4));
        Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
        for (Object o : values) {
            String value = (String) o;
            // previous may be null; a value missing from it starts at 0, otherwise its stored
            // count is reused and must be an Integer.
            Object before = previous == null ? null : previous.get(value);
            counts.put(value, before == null ? 0 : (Integer) before);
            JLabel count = new JLabel(String.valueOf(counts.get(value)));
            JButton minus = new JButton("-");
            JButton plus = new JButton("+");
            minus.addActionListener(e -> {
                // Minus stops at zero, so a count never goes negative.
                counts.put(value, Math.max(0, counts.get(value) - 1));
                count.setText(String.valueOf(counts.get(value)));
            });
            plus.addActionListener(e -> {
                counts.put(value, counts.get(value) + 1);
                count.setText(String.valueOf(counts.get(value)));
            });
            add(new JLabel(value));
            add(minus);
            add(count);
            add(plus);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // total is reset first, so pressing OK again recomputes it instead of adding to it.
            total = 0;
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                // Each key is parsed as a number and multiplied by its count: values 10 and 15
                // with counts 2 and 1 give 35.
                total += StringUtils.parseDouble(entry.getKey()) * entry.getValue();
            }
            total = MathUtil.round(total, 2);
            resultMap = counts;
            // The caller must set parent before OK is pressed, since it is disposed here.
            parent.dispose();
        });
        add(ok);
    }
}
