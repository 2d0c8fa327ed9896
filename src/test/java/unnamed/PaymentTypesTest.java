/*
 * Tests the payment type editor from the modifications panel: saving new types through the form,
 * editing a selected row, the single default, lookups in TipPlataService, deletion after
 * confirmation, a failed save, and the checks for an empty name or ECR code. TipPlataPanel's
 * static accessors reach its form fields, combos and model directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;
import ro.atreides.utils.plati.TipPlataPanel;

class PaymentTypesTest {
    private TipPlataPanel panel;

    @BeforeEach
    void setUp() {
        Ui.clearSales();
        panel = ShopBronzeModificationsPanel.getPaymentTypesPanel(new ShopBronzeModificationsPanel());
    }

    /**
     * Fills the name and ECR code and presses Salveaza; the other fields keep what they hold.
     */
    private void save(String name, String code) {
        TipPlataPanel.nameField(panel).setText(name);
        TipPlataPanel.codeField(panel).setText(code);
        Ui.press(panel, "Salveaza");
    }

    private JTable table() {
        return (JTable) Ui.all(panel, JTable.class).get(0);
    }

    @Test
    void addEditAndDeletePaymentTypes() {
        save("Numerar", "1");
        TipPlataPanel.nameField(panel).setText("Card");
        TipPlataPanel.codeField(panel).setText("2");
        // Index 1 of the account and promotion combos appears in columns 3 and 4 as Cont cazare
        // and Reducere 10%.
        TipPlataPanel.tipContCombo(panel).setSelectedIndex(1);
        TipPlataPanel.promoCombo(panel).setSelectedIndex(1);
        Ui.press(panel, "Salveaza");
        VectorTableModel model = TipPlataPanel.paymentTypesModel(panel);
        assertEquals(2, model.getRowCount());
        assertEquals("Card", model.getValueAt(1, 0));
        assertEquals("Cont cazare", model.getValueAt(1, 3));
        assertEquals("Reducere 10%", model.getValueAt(1, 4));
        assertEquals(true, model.getValueAt(0, 2), "the first type saved is the default");
        assertEquals(false, model.getValueAt(1, 2));

        table().setRowSelectionInterval(1, 1);
        assertEquals("Card", TipPlataPanel.nameField(panel).getText(), "a selected row fills the form");
        TipPlataPanel.nameField(panel).setText("Card Visa");
        // Making Card the default must also clear the flag on Numerar.
        TipPlataPanel.isDefaultBox(panel).setSelected(true);
        Ui.press(panel, "Salveaza");
        assertEquals("Card Visa", model.getValueAt(1, 0));
        assertEquals(false, model.getValueAt(0, 2), "only one type is the default");
        assertEquals(true, model.getValueAt(1, 2));

        TipPlataService service = TipPlataService.getInstance();
        assertEquals("Card Visa", service.findByCode("2").label);
        // Numerar was saved with no account type, which reads back as -1.
        assertEquals(-1, service.findById(service.findByCode("1").id).idTipCont);
        assertEquals("Numerar", service.findFirst().label);
        assertEquals(2, service.findAll().size());
        // No type has alternate code 2, so the lookup gives null.
        assertEquals(null, service.loadByAltCode("2"));

        table().setRowSelectionInterval(0, 0);
        Ui.answer("Nu");
        Ui.press(panel, "Sterge");
        assertEquals(2, model.getRowCount(), "declining deletes nothing");
        table().setRowSelectionInterval(0, 0);
        Ui.answer("Da");
        Ui.press(panel, "Sterge");
        assertEquals(1, model.getRowCount());
        assertEquals("Card Visa", model.getValueAt(0, 0));
    }

    @Test
    void aFailedSaveIsReportedAndKeepsTheForm() {
        // A 25-digit code that the save rejects, used to test failure handling.
        String tooLong = "1234567890123456789012345";
        Ui.answer("OK");
        save("Card", tooLong);
        assertTrue(Ui.wasShown("nu a fost salvat"));
        assertEquals(tooLong, TipPlataPanel.codeField(panel).getText(), "the form keeps what was typed");
        save("Card", "2");
        // Card, code 2, is selected before the failing edit.
        table().setRowSelectionInterval(0, 0);
        Ui.answer("OK");
        save("Card Visa", tooLong);
        assertEquals("Card Visa", TipPlataPanel.nameField(panel).getText());
        assertEquals("Card", TipPlataPanel.paymentTypesModel(panel).getValueAt(0, 0), "the table shows what is saved");
    }

    @Test
    void emptyNameOrCodeSavesNothing() {
        // An empty name is refused with a message and nothing is saved.
        Ui.answer("OK");
        save("", "1");
        assertTrue(Ui.wasShown("completati denumirea"));
        // An empty code asks whether to go on; the two answers test both branches.
        Ui.answer("Nu");
        save("Bonuri", "");
        assertEquals("Bonuri", TipPlataPanel.nameField(panel).getText(), "Nu keeps the form");
        assertTrue(TipPlataService.getInstance().findAll().isEmpty());
        Ui.answer("Da");
        save("Bonuri", "");
        assertFalse(TipPlataService.getInstance().findAll().isEmpty(), "Da saves without an ECR code");
    }
}
