package unnamed;

import java.util.Vector;

/**
 * a single name column
 */
public final class UserNameTableModel implements TableModelBase {
    @Override
    public final Object getValueAt(final int row, final int column, final Vector rows) {
        // The rows vector must hold Status objects. Only column 0 has a value.
        Status status = (Status) rows.elementAt(row);
        switch (column) {
            case 0:
                return status.name;
            default:
                return "";
        }
    }

    /**
     * Read-only, so setValueAt does nothing.
     */
    @Override
    public final boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public final void setValueAt(final Object value, final int row, final int column
        , final Vector rows) {
    }
}
