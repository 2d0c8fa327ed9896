/*
 * Records a stock input for one product. An onAction call sets the product from a table row, and
 * the Add button checks the form and sends the product id, lot and quantity to the stock service.
 * The product stays chosen after a successful add, so several lots of it can be entered one after
 * another.
 */
package ro.atreides.stocks.gui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import ro.atreides.nomenclatura.Product;
import ro.deversoft.utils.noarch.Validators;
import unnamed.DialogUtils;
import unnamed.Messages;
import unnamed.SelectionListener;
import unnamed.StockService;
import unnamed.VectorTableModel;

/** A stock input: the product of the row acted on, a quantity and a lot code. */
public final class StockInput extends JPanel implements SelectionListener {
    private final JLabel productLabel = new JLabel("Alegeti produsul din lista de preturi");
    private final JTextField quantity = new JTextField(8);
    private final JTextField lot = new JTextField(8);
    private Product product;

    public StockInput() {
        // Zero rows means as many rows as needed at two columns, so the seven components fill four
        // rows with the last cell empty.
        super(new GridLayout(0, 2, 4, 4));
        JButton add = new JButton("Adauga");
        add.addActionListener(e -> add());
        add(new JLabel("Produs"));
        add(productLabel);
        add(new JLabel(Messages.cantitate));
        add(quantity);
        add(new JLabel("Cod lot"));
        add(lot);
        add(add);
    }

    private void add() {
        // Nothing is sent unless a product is chosen and both fields pass the validators.
        if (product == null || !Validators.correctDouble(quantity.getText()) || !Validators.correctString(lot.getText())) {
            DialogUtils.errorDialog(this, "Completati produsul, cantitatea si lotul!", Messages.nuPotContinua);
            return;
        }
        StockService.getInstance().addInput(product.getId(), lot.getText().trim(),
                Double.parseDouble(quantity.getText().trim()));
        // The label text is built before the fields are cleared, since it reads the lot text.
        productLabel.setText(product.getName() + ": intrare inregistrata, lot " + lot.getText().trim());
        quantity.setText("");
        lot.setText("");
    }

    @Override
    public void onSelected(Object rowObject) {
    }

    /** Takes the product of that row of the source table. */
    @Override
    public void onAction(Object source, Object action, int row) {
        // The source must be a JTable whose model is a VectorTableModel holding Product rows, or a
        // cast fails; the row index is used on the model directly.
        product = (Product) ((VectorTableModel) ((JTable) source).getModel()).getRow(row);
        productLabel.setText(product.getName());
    }
}
