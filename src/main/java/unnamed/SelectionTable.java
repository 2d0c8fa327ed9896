package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A table that tells its SelectionListener of the selected row object, and of a double click on a
 * row.
 */
public final class SelectionTable extends JTable {

    public SelectionTable(VectorTableModel model, SelectionListener listener) {
        super(model);
        getSelectionModel().addListSelectionListener(e -> {
            int row = getSelectedRow();
            // Acts only once the selection has settled, and skips a cleared selection (row -1).
            if (!e.getValueIsAdjusting() && row >= 0 && row < model.getRowCount()) {
                // The view row is used as the model row, so the table must stay unsorted and
                // unfiltered.
                listener.onSelected(model.getRow(row));
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                int row = rowAtPoint(event.getPoint());
                // rowAtPoint gives -1 below the last row, so such double clicks are ignored.
                if (event.getClickCount() == 2 && row >= 0) {
                    listener.onAction(SelectionTable.this, event, row);
                }
            }
        });
    }
}
