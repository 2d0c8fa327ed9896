/*
 * Shows a modal prompt with one text field and an OK button. Clicking OK copies the typed text
 * into codAutentificare and closes the dialog, so the caller reads that field once the modal call
 * returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Asks for a room code; codAutentificare stays null when closed. */
public final class AuthCodeDialog extends BaseDialog {
    public String codAutentificare;

    public AuthCodeDialog(Component owner, String prompt) {
        super(prompt);
        JTextField field = new JTextField(10);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // Set before dispose so the value is in place when the blocking show returns; an empty
            // field gives an empty string, not null.
            codAutentificare = field.getText();
            dispose();
        });
        getContentPane().add(new JLabel(prompt), BorderLayout.NORTH);
        getContentPane().add(field, BorderLayout.CENTER);
        getContentPane().add(ok, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
