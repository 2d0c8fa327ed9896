/*
 * Shows a read-only two-column table of clients fetched from the client service. The panel
 * supplies the cell values itself, so the model asks getValueAt for each cell. The rows are loaded
 * when the panel is built and again each time reload is called.
 */
package ro.atreides.clienti.gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.Client;
import unnamed.ClientService;
import unnamed.TableModelBase;
import unnamed.VectorTableModel;

/** The clients that are companies (legal persons). */
public final class PersJuridicaReport extends JPanel implements TableModelBase {
    public final VectorTableModel model = new VectorTableModel(new String[] {"Denumire", "CUI"}, this);

    public PersJuridicaReport() {
        super(new BorderLayout());
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        reload();
    }

    public void reload() {
        model.setRows(ClientService.getInstance().getClients(true));
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        Client client = (Client) rows.elementAt(row);
        // Column 0 shows the name, and any other column shows the CUI.
        return column == 0 ? client.name : client.cui;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
