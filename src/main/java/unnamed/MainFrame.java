/*
 * main parses the options, passes them to PidFileManager.ensureSingleInstance, opens and releases
 * a database handle, builds the SalesSession, shows the window on the Swing thread, and only then
 * starts the session. The frame makes the sales screen the session's dialog listener and puts the
 * administration tab behind a login that is dropped whenever sales is shown again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ro.atreides.utils.users.gui.AdministrationPanel;

/**
 * The program: the window with the sales tab and the administration tab, and the fiscal printer
 * driver behind the sales screen.
 */
public final class MainFrame extends JFrame {
    public static MainFrame instance;
    public final JTabbedPane tabs = new JTabbedPane();
    public final OrderScreen orderScreen;
    private final JPanel adminTab = new JPanel(new BorderLayout());
    private AdministrationPanel administration;

    private MainFrame(SaleController ecr) {
        super("Restaurant");
        // Set first; the sales screen's dialogs use MainFrame.instance as their parent.
        instance = this;
        orderScreen = new OrderScreen();
        orderScreen.ecr = ecr;
        ecr.setListener(orderScreen);
        tabs.addTab("Vanzare", orderScreen);
        tabs.addTab("Administrare", adminTab);
        tabs.addChangeListener(e -> tabChanged());
        getContentPane().add(tabs);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setExtendedState(MAXIMIZED_BOTH);
        // This is the restored size; the window opens maximized.
        setSize(1280, 800);
    }

    /** The sales tab shows the payment types as stored; the administration opens to a logged-in user. */
    private void tabChanged() {
        if (tabs.getSelectedComponent() == orderScreen) {
            AdministrationPanel.currentCredential = null;
            orderScreen.reloadPaymentTypes();
        } else if (AdministrationPanel.currentCredential == null) {
            if (!AdministrationPanel.login(this)) {
                // Selecting sales here fires this listener again, which clears the credential and
                // reloads the payment types.
                tabs.setSelectedComponent(orderScreen);
                return;
            }
            if (administration == null) {
                // Built once, on the first successful login, and refreshed on every later one.
                administration = new AdministrationPanel();
                adminTab.add(administration);
                adminTab.revalidate();
            }
            administration.refresh();
        }
    }

    public static void main(String[] args) throws Exception {
        PidFileOptions options = LaunchOptions.parse(args);
        PidFileManager.ensureSingleInstance("restaurant", options);
        DbSession.getInstance().openHandle();
        DbSession.getInstance().release();
        Settings settings = Settings.getInstance();
        SalesSession ecr = new SalesSession(new Vector(), settings.ecrId, new Vector<SaleItem>(), true,
                new BonLog(AppConfig.getInstance().getString("ecrBonLog", "bonuri.log")));
        // invokeAndWait makes sure the screen and the listener exist before the session starts.
        SwingUtilities.invokeAndWait(() -> new MainFrame(ecr).setVisible(true));
        ecr.start();
    }
}
