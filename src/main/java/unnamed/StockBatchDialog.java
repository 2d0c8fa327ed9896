/*
 * choose is the entry point: with no lots it calls onNoBatch at once, otherwise it opens the
 * dialog. The dialog shows an editable quantity field above one button per lot. Pressing a lot
 * checks the quantity, closes the dialog and reports the number and the lot through
 * onBatchSelected; while the quantity is invalid the dialog stays open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.deversoft.utils.noarch.Validators;

/**
 * The lot dialog: a button for each lot in stock and the quantity to take; it answers the
 * BatchCallback.
 */
public final class StockBatchDialog extends BaseDialog {

    /**
     * Private, so the dialog is built only through choose.
     */
    private StockBatchDialog(Vector<StockBatch> batches, double quantity, BatchCallback callback) {
        super("Alegeti lotul");
        // The field starts with the requested quantity as text, so 2 shows as 2.0.
        JTextField quantityField = new JTextField(String.valueOf(quantity));
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel(Messages.cantitate + ": "), BorderLayout.WEST);
        top.add(quantityField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        for (StockBatch batch : batches) {
            JButton button = new JButton(BatchFormatter.format(batch) + " (" + batch.quantity + ")");
            button.addActionListener(e -> {
                if (Validators.correctDouble(quantityField.getText())) {
                    // The dialog is disposed before the callback runs, so it is closed whatever
                    // the callback does.
                    dispose();
                    // The text is trimmed before parsing, which drops spaces around the number.
                    callback.onBatchSelected(Double.valueOf(quantityField.getText().trim()), batch);
                }
            });
            buttons.add(button);
        }
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(buttons, BorderLayout.CENTER);
        setRelativeSize(3, 3);
    }

    /** Shows the lots of the product; with none in stock, the callback hears onNoBatch. */
    public static void choose(Vector<StockBatch> batches, double quantity, BatchCallback callback) {
        if (batches.isEmpty()) {
            callback.onNoBatch();
        } else {
            new StockBatchDialog(batches, quantity, callback).setVisible(true);
        }
    }
}
