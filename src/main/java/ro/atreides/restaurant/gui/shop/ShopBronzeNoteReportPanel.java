/*
 * Lists the shop's notes and filters them as the user types, while the two buttons' action classes
 * work on the selected notes. sourceList holds the full list from the receipt service, and
 * showFiltered copies the matching rows into the table model, so the table never holds sourceList
 * itself. The action classes get this panel in two roles, and the static getters let them read the
 * selection, the notifier, the model and the list. The panel supplies the values for the four
 * columns.
 */
package ro.atreides.restaurant.gui.shop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.Credential;
import unnamed.Formatter;
import unnamed.NoteDeleteAction;
import unnamed.NoteEntry;
import unnamed.NoteStockReprocessAction;
import unnamed.ObjectNotifier;
import unnamed.Receipt;
import unnamed.ReceiptService;
import unnamed.StockService;
import unnamed.TableModelBase;
import unnamed.VectorTableModel;

/**
 * The shop's notes, with a filter; the selected notes can be deleted or have their stock
 * reprocessed.
 */
public final class ShopBronzeNoteReportPanel extends JPanel implements TableModelBase {
    private final JTextField filterField = new JTextField(20);
    private final VectorTableModel tableModel = new VectorTableModel(
            new String[] {"Numar", "Data", "Client", "Total"}, this);
    private final JTable table = new JTable(tableModel);
    /**
     * The constructor registers the stock service as this notifier's listener for
     * StockService.REPROCESS_NOTE.
     */
    private final ObjectNotifier notifier = new ObjectNotifier();
    /**
     * Replaced as a whole by reload and shrunk by delete; the table shows a filtered copy of it.
     */
    private Vector sourceList = new Vector();

    public ShopBronzeNoteReportPanel() {
        super(new BorderLayout(4, 4));
        notifier.addObjectListener(StockService.REPROCESS_NOTE, StockService.getInstance());
        // Several ranges may be selected, so getSelectedNotes can return many notes.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // Every edit refilters from the full sourceList, not from the rows shown, so
                // deleting characters widens the result again.
                showFiltered();
            }

            public void removeUpdate(DocumentEvent e) {
                showFiltered();
            }

            public void changedUpdate(DocumentEvent e) {
                showFiltered();
            }
        });
        JButton delete = new JButton("Sterge notele");
        delete.addActionListener(new NoteDeleteAction(this, this));
        JButton reprocess = new JButton("Reproceseaza stocul");
        reprocess.addActionListener(new NoteStockReprocessAction(this, this));
        JPanel top = new JPanel();
        top.add(new JLabel("Filtru"));
        top.add(filterField);
        top.add(delete);
        top.add(reprocess);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        reload();
    }

    /** The notes again from the database. */
    public void reload() {
        sourceList = ReceiptService.getInstance().getNotes();
        showFiltered();
    }

    private void showFiltered() {
        // The filter here is always case-insensitive.
        tableModel.setRows(applyFilter(sourceList, false, filterField.getText()));
    }

    /** The rows whose text holds the filter text. */
    public Vector applyFilter(Vector rows, boolean caseSensitive, String text) {
        Vector kept = new Vector();
        for (Object row : rows) {
            String rowText = row.toString();
            // Matching uses each row's toString. When the match is not case-sensitive, both sides
            // are lower-cased, so the filter "ion" keeps a row reading "Ionescu". An empty filter
            // keeps every row, since every string contains the empty string.
            if (caseSensitive ? rowText.contains(text) : rowText.toLowerCase().contains(text.toLowerCase())) {
                kept.add(row);
            }
        }
        // A new vector in the input order; the input vector is left unchanged.
        return kept;
    }

    /** Marks the note deleted by the credential's user, gives its stock back unless keepStock, and drops it. */
    public void delete(Receipt receipt, Credential credential, String reason, Component parent, boolean keepStock) {
        // A null credential records no username.
        ReceiptService.getInstance().markDeleted(receipt, credential == null ? null : credential.user.username, reason);
        if (!keepStock) {
            StockService.getInstance().giveBack(receipt);
        }
        // Only sourceList loses the note. The table's rows are the separate vector built by
        // applyFilter, so the note leaves the view only at the next showFiltered or reload.
        // Entries in sourceList must be NoteEntry objects, or the cast fails.
        sourceList.removeIf(entry -> ((NoteEntry) entry).receiptId == receipt.id);
    }

    public static Vector getSelectedNotes(ShopBronzeNoteReportPanel panel) {
        Vector selected = new Vector();
        // getSelectedRows gives view indices in ascending order; this table has no sorter set, so
        // they equal the model indices.
        for (int row : panel.table.getSelectedRows()) {
            selected.add(panel.tableModel.getRow(row));
        }
        return selected;
    }

    public static ReceiptService getReceiptService(ShopBronzeNoteReportPanel panel) {
        return ReceiptService.getInstance();
    }

    /**
     * Returns the panel itself, which serves as both the deleter and the filter for the action
     * classes.
     */
    public static ShopBronzeNoteReportPanel getDeleter(ShopBronzeNoteReportPanel panel) {
        return panel;
    }

    public static ShopBronzeNoteReportPanel getFilter(ShopBronzeNoteReportPanel panel) {
        return panel;
    }

    public static ObjectNotifier getNotifier(ShopBronzeNoteReportPanel panel) {
        return panel.notifier;
    }

    public static VectorTableModel getTableModel(ShopBronzeNoteReportPanel panel) {
        return panel.tableModel;
    }

    /**
     * The live list, not a copy; changes made through it show in the table only after the filter
     * is applied again.
     */
    public static Vector getSourceList(ShopBronzeNoteReportPanel panel) {
        return panel.sourceList;
    }

    public static String getFilterText(ShopBronzeNoteReportPanel panel) {
        return panel.filterField.getText();
    }

    @Override
    public Object getValueAt(int row, int column, Vector rows) {
        NoteEntry entry = (NoteEntry) rows.elementAt(row);
        switch (column) {
            case 0:
                return entry.receiptId;
            case 1:
                return entry.date;
            case 2:
                return entry.client;
            default:
                // Column 3 and any higher index show the formatted total.
                return Formatter.formatAmount(entry.total);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector rows) {
    }
}
