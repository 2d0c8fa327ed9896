package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * A modal dialog owned by the main window.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(String title) {
        // Modal and owned by MainFrame.instance. While that is null, Swing gives the dialog its
        // shared hidden owner frame.
        super(MainFrame.instance, title, true);
    }

    /** Sizes the dialog to the screen divided by w and h, centred. */
    public final void setRelativeSize(double w, double h) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: w = 2 and h = 3 on a 1920x1080 screen give 960x360.
        setSize((int) (screen.width / w), (int) (screen.height / h));
        setLocationRelativeTo(null);
    }
}
