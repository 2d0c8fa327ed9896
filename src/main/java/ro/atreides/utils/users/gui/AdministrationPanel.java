/*
 * Assembles the administration tabs and maps each tab's component to a Task. Whenever the selected
 * tab changes, refresh runs that tab's Task. login asks for a credential and keeps it in a static
 * field shared by every instance.
 */
package ro.atreides.utils.users.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;
import ro.atreides.restaurant.gui.shop.ShopBronzeNoteReportPanel;
import ro.atreides.restaurant.gui.shop.ShopLiteModificationsPanel;
import unnamed.Credential;
import unnamed.Settings;
import unnamed.Task;
import unnamed.TipRefreshTask;
import unnamed.UserFormatter;
import unnamed.UsersRefreshTask;

/**
 * The administration area, open to a logged-in user: users, notes, Bronze and Lite. Selecting a
 * tab runs its Task.
 */
public final class AdministrationPanel extends JPanel {
    public static Credential currentCredential;
    public final JTabbedPane tabs = new JTabbedPane();
    /**
     * Keyed by the tab components themselves, so a lookup with getSelectedComponent finds the task
     * of the tab being shown.
     */
    private final Hashtable<Component, Task> tasks = new Hashtable<Component, Task>();

    public AdministrationPanel() {
        super(new BorderLayout());
        UsersPanel users = new UsersPanel();
        ShopBronzeNoteReportPanel notes = new ShopBronzeNoteReportPanel();
        ShopBronzeModificationsPanel bronze = new ShopBronzeModificationsPanel();
        ShopLiteModificationsPanel lite = new ShopLiteModificationsPanel();
        tabs.addTab("Utilizatori", users);
        tabs.addTab("Note", notes);
        tabs.addTab("Bronze", bronze);
        tabs.addTab("Lite", lite);
        tasks.put(users, new UsersRefreshTask(users));
        // A method reference can serve as a Task because Task has a single abstract method.
        tasks.put(notes, notes::reload);
        tasks.put(bronze, new TipRefreshTask(ShopBronzeModificationsPanel.getPaymentTypesPanel(bronze)));
        tasks.put(lite, new TipRefreshTask(ShopLiteModificationsPanel.getPaymentTypesPanel(lite)));
        // The listener is added after all the tabs, so the selection change caused by adding the
        // first tab triggers no refresh; the panels load their data in their own constructors.
        tabs.addChangeListener(e -> refresh());
        add(tabs, BorderLayout.CENTER);
    }

    /** Runs the selected tab's Task. */
    public void refresh() {
        Task task = tasks.get(tabs.getSelectedComponent());
        if (task != null) {
            task.refresh();
        }
    }

    /** The login that opens the administration; false when it fails. */
    public static boolean login(Component parent) {
        // Overwritten on each login; when requestCredential returns null, the login fails and the
        // field holds null.
        currentCredential = UserFormatter.getInstance().requestCredential(parent, Settings.getInstance().defaultUser);
        return currentCredential != null;
    }
}
