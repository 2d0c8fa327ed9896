/*
 * A three-column keypad panel that appends each pressed key to valueS and keeps value in step, so
 * callers read both fields after typing.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.deversoft.utils.noarch.Validators;

/** The numeric keypad of the sales screen: valueS is what was typed, value its number. */
public final class Keypad extends JPanel {
    public String valueS = "";
    public double value = 0;
    private final JLabel display = new JLabel(" ");

    public Keypad() {
        // Zero rows lets the grid grow: the display, a blank cell and C fill the first row, then
        // four rows of keys follow.
        super(new GridLayout(0, 3, 2, 2));
        add(display);
        add(new JLabel());
        JButton clear = new JButton("C");
        clear.addActionListener(e -> clear());
        add(clear);
        for (String key : new String[] {"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "00"}) {
            JButton button = new JButton(key);
            button.setFocusable(false);
            button.addActionListener(e -> type(key));
            add(button);
        }
    }

    public void type(String key) {
        valueS = valueS + key;
        // Text that Validators.correctDouble rejects leaves value at 0 while valueS keeps the raw
        // keys; pressing 7 then 00 gives valueS 700.
        value = Validators.correctDouble(valueS) ? Double.parseDouble(valueS) : 0;
        display.setText(valueS);
    }

    public void clear() {
        valueS = "";
        value = 0;
        display.setText(" ");
    }
}
