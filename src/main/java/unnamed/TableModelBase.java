/*
 * The model hands each cell read and write its own row Vector.
 */
package unnamed;

import java.util.Vector;

/** The cells of a VectorTableModel. */
public interface TableModelBase {
    Object getValueAt(int row, int column, Vector rows);

    boolean isCellEditable(int row, int column);

    void setValueAt(Object value, int row, int column, Vector rows);
}
