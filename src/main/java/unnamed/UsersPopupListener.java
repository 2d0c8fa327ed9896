/*
 * On a mouse press over a user row, shows a popup menu with a single edit item at the pressed
 * point. Choosing the item opens that user for editing through a UsersEditActionListener, which
 * reads this listener's panel field.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.atreides.utils.users.gui.UsersPanel;

/**
 * shows an edit menu for the clicked user
 */
public final class UsersPopupListener implements MouseListener {
    private JTable table;
    /**
     * Package-private so that UsersEditActionListener can reach the panel through its owner
     * reference.
     */
    final UsersPanel panel;

    public UsersPopupListener(final UsersPanel panel, final JTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        // Any press over a row opens the menu, whatever the mouse button; presses outside rows
        // show nothing.
        int row = table.rowAtPoint(e.getPoint());
        if (row != -1) {
            //edit the selected row
            final UserRecord user = (UserRecord) UsersPanel.usersModel(panel).getRow(row);

            // A new menu and item are built on every press, each bound to the user of the pressed
            // row.
            JPopupMenu men = new JPopupMenu();
            JMenuItem mi = new JMenuItem(Messages.modifica);
            men.add(mi);
            mi.addActionListener(new UsersEditActionListener(this, user, men));
            men.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
    }
}
