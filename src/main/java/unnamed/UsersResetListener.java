package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

/**
 * clears the edited user, then runs the same action as UsersSaveListener
 */
public final class UsersResetListener implements ActionListener {
    private UsersPanel panel;

    public UsersResetListener(final UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Clearing the edited user must come before save.
        UsersPanel.editUser(panel, null);
        UsersPanel.save(panel);
    }
}
