/*
 * Read-only table model that shows one UserRecord per row in five columns. These are username,
 * full name, roles and statuses formatted by UserFormatter, and email.
 */
package unnamed;

import java.util.Vector;

/**
 * the columns of the user table
 */
public final class UserDetailTableModel implements TableModelBase {
    @Override
    public final Object getValueAt(final int row, final int column, final Vector rows) {
        // Rows must be UserRecord objects, and column numbers outside 0 to 4 show an empty string.
        UserRecord userRecord = (UserRecord) rows.elementAt(row);
        switch (column) {
            case 0:
                return userRecord.username;
            case 1:
                return userRecord.fullName;
            case 2:
                return UserFormatter.formatRoles(userRecord.roles);
            case 3:
                return UserFormatter.formatStatuses(userRecord.statuses);
            case 4:
                return userRecord.email;
            default:
                return "";
        }
    }

    @Override
    public final boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public final void setValueAt(final Object value, final int row, final int column
        , final Vector rows) {
    }
}
