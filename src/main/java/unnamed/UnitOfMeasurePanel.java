/*
 * Shows units of measure in a one-column, read-only table. The constructor builds the model with
 * this panel as its cell source, wraps the table in a scroll pane and loads the rows from
 * UnitOfMeasureService. reload replaces the rows, and the model's change event makes the table
 * redraw.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The units of measure; the table tells its listener of the selected unit. */
public final class UnitOfMeasurePanel extends JPanel implements TableModelBase {
    public final VectorTableModel model = new VectorTableModel(new String[] {"Unitate de masura"}, this);
    public final SelectionTable table;

    public UnitOfMeasurePanel(SelectionListener listener) {
        super(new BorderLayout());
        table = new SelectionTable(model, listener);
        add(new JScrollPane(table), BorderLayout.CENTER);
        reload();
    }

    public void reload() {
        model.setRows(UnitOfMeasureService.getInstance().getAll());
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        // Every column shows the unit's name; rows holds UnitOfMeasure objects because reload
        // fills it from getAll.
        return ((UnitOfMeasure) rows.elementAt(row)).name;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Left empty, as isCellEditable refuses every cell.
     */
    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
