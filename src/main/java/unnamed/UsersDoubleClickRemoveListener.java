/*
 * Mouse listener that removes a row from the panel's selected-rows vector on a double press. It
 * then pushes the shortened vector back into the selected-rows model. Other mouse events are
 * ignored.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.atreides.utils.users.gui.UsersPanel;

/**
 * removes a double-clicked row from the table
 */
public final class UsersDoubleClickRemoveListener implements MouseListener {
    private JTable table;
    private UsersPanel panel;

    public UsersDoubleClickRemoveListener(final UsersPanel panel, final JTable table) {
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
        // rowAtPoint gives -1 for a press outside any row, so empty table space does nothing.
        int row = table.rowAtPoint(e.getPoint());
        if (row == -1) {
            return;
        }
        else {
            if (e.getClickCount() == 2) {
                //delete the double-clicked row
                UsersPanel.selectedRows(panel).removeElementAt(row);
                UsersPanel.selectedRowsModel(panel).setRows(UsersPanel.selectedRows(panel));
            }
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
    }
}
