/*
 * A Swing table model whose rows are a Vector's elements and whose cells come from a
 * TableModelBase. Row count and column names come from the Vector and the header array, while
 * reads, edit checks and writes go to the delegate with the Vector attached. setRows swaps in a
 * new Vector and fires a full data change, so every attached table redraws.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a Vector of row objects; a TableModelBase gives the cells.
 */
public class VectorTableModel extends AbstractTableModel {
    /**
     * Public, and replaced by setRows; code that changes this Vector directly must fire a change
     * event itself for tables to update.
     */
    public Vector data = new Vector();
    private String[] columns;
    private TableModelBase cells;

    public VectorTableModel(String[] columns, TableModelBase cells) {
        this.columns = columns;
        this.cells = cells;
    }

    public final void setRows(Vector rows) {
        // The caller's Vector is kept as is, so its later changes show through the model.
        data = rows;
        fireTableDataChanged();
    }

    public final Object getRow(int row) {
        // An index outside the rows throws ArrayIndexOutOfBoundsException.
        return data.elementAt(row);
    }

    @Override
    public final int getRowCount() {
        return data.size();
    }

    @Override
    public final int getColumnCount() {
        return columns.length;
    }

    @Override
    public final String getColumnName(int column) {
        return columns[column];
    }

    /** The class of the first row's cell, so flags show as check boxes. */
    @Override
    public final Class getColumnClass(int column) {
        // Only row 0 is checked, so a column whose first cell is null reports Object even when
        // later rows hold Booleans.
        Object value = data.isEmpty() ? null : getValueAt(0, column);
        return value == null ? Object.class : value.getClass();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        return cells.getValueAt(row, column, data);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return cells.isCellEditable(row, column);
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        cells.setValueAt(value, row, column, data);
    }
}
