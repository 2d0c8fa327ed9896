/*
 * Loads all VAT rates from the tva table once, in the constructor, and shows them read-only as
 * name and raw percent, with the panel supplying the cell values. select writes a formatted line
 * for one rate into the label below the table. Row actions go to the listener passed in.
 */
package ro.atreides.utils.tva;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.DbSession;
import unnamed.Formatter;
import unnamed.SelectionListener;
import unnamed.SelectionTable;
import unnamed.TableModelBase;
import unnamed.VectorTableModel;

/** The VAT rates; select shows one. */
public final class TvaPanel extends JPanel implements TableModelBase {
    private final VectorTableModel model = new VectorTableModel(new String[] {"Denumire", "Procent"}, this);
    /**
     * Starts as a single space so the label keeps the height of a text line before anything is
     * selected.
     */
    private final JLabel shown = new JLabel(" ");

    public TvaPanel(SelectionListener listener) {
        super(new BorderLayout());
        Vector rows = new Vector();
        for (Object[] row : DbSession.getInstance().query("SELECT id, denumire, procent FROM tva ORDER BY id")) {
            // Going through Number accepts whatever numeric type the driver returns for the id and
            // percent columns.
            rows.add(new Tva(((Number) row[0]).intValue(), (String) row[1], ((Number) row[2]).doubleValue()));
        }
        model.setRows(rows);
        add(new JScrollPane(new SelectionTable(model, listener)), BorderLayout.CENTER);
        add(shown, BorderLayout.SOUTH);
    }

    public void select(Tva tva) {
        shown.setText(tva.name + ": " + Formatter.formatAmount(tva.percent) + "%");
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        Tva tva = (Tva) rows.elementAt(row);
        return column == 0 ? tva.name : (Object) tva.percent;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
