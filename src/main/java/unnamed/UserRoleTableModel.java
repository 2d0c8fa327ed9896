package unnamed;

import java.util.Vector;

/**
 * the columns of a role table
 */
public final class UserRoleTableModel implements TableModelBase {
    @Override
    public final Object getValueAt(final int row, final int column, final Vector rows) {
        // The rows vector must hold Role objects. Any column other than 0 or 1 shows an empty
        // string.
        Role roleRecord = (Role) rows.elementAt(row);
        switch (column) {
            case 0:
                return roleRecord.name;
            case 1:
                return roleRecord.value;
            default:
                return "";
        }
    }

    /**
     * The table is read-only, so setValueAt is intentionally a no-op.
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
