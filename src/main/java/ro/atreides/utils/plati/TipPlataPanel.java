/*
 * Edits payment types through a form of text fields, four flags and two combos, placed above a
 * table of all payment types loaded from TipPlataService. select copies a PaymentType into the
 * form, reset clears it, and the static reload refills both combos from their catalogs and the
 * table from the service. Save and Delete are separate listener classes that get this panel and
 * reach its private fields through the static getters. The table's cells come from a TipTableModel
 * built around this panel, and row actions go to the listener given by the caller.
 */
package ro.atreides.utils.plati;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import unnamed.DeletePaymentTypeListener;
import unnamed.PaymentType;
import unnamed.PaymentTypeCatalog;
import unnamed.PromoCatalog;
import unnamed.PromoItem;
import unnamed.SavePaymentTypeListener;
import unnamed.SelectionListener;
import unnamed.SelectionTable;
import unnamed.TipCatalog;
import unnamed.TipContCatalog;
import unnamed.TipContItem;
import unnamed.TipPlataService;
import unnamed.TipTableModel;
import unnamed.VectorTableModel;

/**
 * The payment types: the form, the table of all types and the Save and Delete buttons.
 */
public final class TipPlataPanel extends JPanel {
    private final JTextField nameField = new JTextField(15);
    private final JTextField codeField = new JTextField(5);
    private final JCheckBox isDefaultBox = new JCheckBox("implicit");
    private final JCheckBox requestCommentBox = new JCheckBox("cere comentariu");
    private final JCheckBox requestPasswordBox = new JCheckBox("cere parola");
    private final JCheckBox documentDePlataBox = new JCheckBox("document de plata");
    private final JComboBox tipContCombo = new JComboBox();
    private final JComboBox promoCombo = new JComboBox();
    private final TipCatalog tipContainers = new TipContCatalog();
    private final PaymentTypeCatalog promos = new PromoCatalog();
    private final VectorTableModel paymentTypesModel;
    /**
     * The payment type the listeners act on; select and setSelected set it, and reset leaves it
     * untouched.
     */
    private PaymentType selected;

    public TipPlataPanel(SelectionListener listener) {
        super(new BorderLayout(4, 4));
        paymentTypesModel = new VectorTableModel(new String[] {"Denumire", "Cod casa marcat", "Implicit", "Tip cont",
                "Promotie", "Cere comentariu", "Cere parola", "Document de plata"}, new TipTableModel(this));
        // With four columns, the fourteen components below fill four rows, and the last row has
        // two cells empty.
        JPanel form = new JPanel(new GridLayout(0, 4, 4, 4));
        form.add(new JLabel("Denumire"));
        form.add(nameField);
        form.add(new JLabel("Cod casa marcat"));
        form.add(codeField);
        form.add(new JLabel("Tip cont"));
        form.add(tipContCombo);
        form.add(new JLabel("Promotie"));
        form.add(promoCombo);
        form.add(isDefaultBox);
        form.add(requestCommentBox);
        form.add(requestPasswordBox);
        form.add(documentDePlataBox);
        JButton save = new JButton("Salveaza");
        save.addActionListener(new SavePaymentTypeListener(this, this));
        JButton delete = new JButton("Sterge");
        delete.addActionListener(new DeletePaymentTypeListener(this, this));
        form.add(save);
        form.add(delete);
        add(form, BorderLayout.NORTH);
        add(new JScrollPane(new SelectionTable(paymentTypesModel, listener)), BorderLayout.CENTER);
        // Runs after the form is built so that both combos get their leading "toate" item before
        // select or reset can set index 0.
        reload(this);
    }

    /** Stores the selection only. */
    public void setSelected(PaymentType paymentType) {
        selected = paymentType;
    }

    /** Stores the selection and shows it in the form. */
    public void select(PaymentType p) {
        selected = p;
        nameField.setText(p.label);
        codeField.setText(p.ecrMapping);
        isDefaultBox.setSelected(p.isDefault);
        requestCommentBox.setSelected(p.requestComment);
        requestPasswordBox.setSelected(p.requestPassword);
        documentDePlataBox.setSelected(p.documentDePlata);
        // Index 0 is the "toate" entry that fill always puts first, and it stays selected when no
        // item matches the id.
        tipContCombo.setSelectedIndex(0);
        // The loop starts at 1 because item 0 is a String and the cast would fail on it. It has no
        // break, so if several items share the id, the last one wins.
        for (int i = 1; i < tipContCombo.getItemCount(); i++) {
            if (((TipContItem) tipContCombo.getItemAt(i)).id == p.idTipCont) {
                tipContCombo.setSelectedIndex(i);
            }
        }
        promoCombo.setSelectedIndex(0);
        for (int i = 1; i < promoCombo.getItemCount(); i++) {
            if (((PromoItem) promoCombo.getItemAt(i)).id == p.idPromo) {
                promoCombo.setSelectedIndex(i);
            }
        }
    }

    /** Clears the form and reloads the table. */
    public void reset() {
        nameField.setText("");
        codeField.setText("");
        isDefaultBox.setSelected(false);
        requestCommentBox.setSelected(false);
        requestPasswordBox.setSelected(false);
        documentDePlataBox.setSelected(false);
        tipContCombo.setSelectedIndex(0);
        promoCombo.setSelectedIndex(0);
        // Only the table is reloaded here; the combos keep their current items.
        paymentTypesModel.setRows(TipPlataService.getInstance().findAll());
    }

    /** The combos and the table again from the database. */
    public static void reload(TipPlataPanel panel) {
        fill(panel.tipContCombo, panel.tipContainers.getAll());
        fill(panel.promoCombo, panel.promos.getAll());
        panel.paymentTypesModel.setRows(TipPlataService.getInstance().findAll());
    }

    private static void fill(JComboBox combo, Vector items) {
        // Clears the combo and puts "toate" first, so index 0 always exists and real items start
        // at index 1; an empty catalog leaves only "toate".
        combo.removeAllItems();
        combo.addItem("toate");
        for (Object item : items) {
            combo.addItem(item);
        }
    }

    public static JTextField nameField(TipPlataPanel panel) {
        return panel.nameField;
    }

    public static JTextField codeField(TipPlataPanel panel) {
        return panel.codeField;
    }

    public static JCheckBox isDefaultBox(TipPlataPanel panel) {
        return panel.isDefaultBox;
    }

    public static JCheckBox requestCommentBox(TipPlataPanel panel) {
        return panel.requestCommentBox;
    }

    public static JCheckBox requestPasswordBox(TipPlataPanel panel) {
        return panel.requestPasswordBox;
    }

    public static JCheckBox documentDePlataBox(TipPlataPanel panel) {
        return panel.documentDePlataBox;
    }

    public static JComboBox tipContCombo(TipPlataPanel panel) {
        return panel.tipContCombo;
    }

    public static JComboBox promoCombo(TipPlataPanel panel) {
        return panel.promoCombo;
    }

    /**
     * May be null while nothing has been selected.
     */
    public static PaymentType selectedPaymentType(TipPlataPanel panel) {
        return panel.selected;
    }

    public static VectorTableModel paymentTypesModel(TipPlataPanel panel) {
        return panel.paymentTypesModel;
    }

    public static TipCatalog tipContainers(TipPlataPanel panel) {
        return panel.tipContainers;
    }

    public static PaymentTypeCatalog promos(TipPlataPanel panel) {
        return panel.promos;
    }
}
