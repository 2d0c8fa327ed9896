/*
 * Lists every product from the catalog in a read-only two-column table, showing the name and the
 * formatted price, with the panel itself supplying the cell values. The SelectionTable gets the
 * caller's listener, which learns of actions on rows.
 */
package ro.atreides.restaurant.gui.admin.prices;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ro.atreides.nomenclatura.Product;
import unnamed.Formatter;
import unnamed.ProductCatalog;
import unnamed.SelectionListener;
import unnamed.SelectionTable;
import unnamed.TableModelBase;
import unnamed.VectorTableModel;

/** The products and their prices; the table tells its listener of a double click. */
public final class PricesReport extends JPanel implements TableModelBase {
    public final VectorTableModel model = new VectorTableModel(new String[] {"Produs", "Pret"}, this);

    public PricesReport(SelectionListener listener) {
        super(new BorderLayout());
        add(new JScrollPane(new SelectionTable(model, listener)), BorderLayout.CENTER);
        // Rows are loaded only here and the panel has no reload, so later catalog changes show
        // only in a new instance.
        model.setRows(ProductCatalog.getInstance().getProducts());
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        Product product = (Product) rows.elementAt(row);
        // Any column other than 0 shows the price through Formatter.formatAmount.
        return column == 0 ? product.getName() : Formatter.formatAmount(product.getPrice());
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
