/*
 * Button handler that passes its UsersPanel to the panel's static save method on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class UsersSaveListener implements ActionListener {
    private UsersPanel panel;

    public UsersSaveListener(final UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        UsersPanel.save(panel);
    }
}
