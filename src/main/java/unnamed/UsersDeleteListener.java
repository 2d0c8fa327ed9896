/*
 * Button handler that passes its UsersPanel to the panel's static delete method on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.atreides.utils.users.gui.UsersPanel;

public final class UsersDeleteListener implements ActionListener {
    private UsersPanel panel;

    public UsersDeleteListener(final UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        UsersPanel.delete(panel);
    }
}
