package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.atreides.utils.users.gui.UsersPanel;

/**
 * filters the user table by the selected role and status
 */
public final class UsersFilterListener implements ActionListener {
    private JComboBox roleBox;
    private JComboBox statusBox;
    private UsersPanel panel;

    public UsersFilterListener(final UsersPanel panel, final JComboBox roleBox, final JComboBox statusBox) {
        this.panel = panel;
        this.roleBox = roleBox;
        this.statusBox = statusBox;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        //select only the users by the role and status
        Role role = (Role) roleBox.getSelectedItem();
        Status status = (Status) statusBox.getSelectedItem();
        UsersPanel.filterUsers(panel, role, status);
    }
}
