package unnamed;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;

/** Asks for the service of an order line: a button for each service; idServire stays -1 when closed. */
public final class ServiceChoice extends BaseDialog {
    /**
     * Stays -1 when the dialog is closed without a choice, so callers must check for it.
     */
    public int idServire = -1;

    public ServiceChoice(Vector services) {
        super("Alegeti servirea");
        getContentPane().setLayout(new GridLayout(0, 2, 4, 4));
        for (Object o : services) {
            // Each element of services must be a NamedOption.
            NamedOption option = (NamedOption) o;
            JButton button = new JButton(option.name);
            button.addActionListener(e -> {
                // The id is recorded before dispose, so it is set once the dialog closes.
                idServire = option.id;
                dispose();
            });
            getContentPane().add(button);
        }
        setRelativeSize(3, 4);
        setVisible(true);
    }
}
