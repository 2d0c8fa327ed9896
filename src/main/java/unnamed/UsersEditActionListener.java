/*
 * Edits the user that a popup menu item was built for, through the panel of the UsersPopupListener
 * that created it. It then hides the menu so it does not stay open after the choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.atreides.utils.users.gui.UsersPanel;

final class UsersEditActionListener implements ActionListener {
    private UserRecord user;
    private JPopupMenu menu;
    private UsersPopupListener owner;

    UsersEditActionListener(final UsersPopupListener owner, final UserRecord user, final JPopupMenu menu) {
        this.owner = owner;
        this.user = user;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        //edit the chosen user
        UsersPanel.editUser(owner.panel, user);
        //hide the menu
        menu.setVisible(false);
    }
}
