/*
 * Drives the notes report tab of the administration panel. Three notes are created, then the test
 * checks that reselecting the tab reloads them and that the text filter narrows the rows. It
 * deletes notes with confirmDeleteNotes on and off and reprocesses stock movements. Database reads
 * confirm the deleted notes carry the deleting user and that their stock returns to the lot.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ro.atreides.restaurant.gui.shop.ShopBronzeNoteReportPanel;
import ro.atreides.utils.users.gui.AdministrationPanel;

class NotesReportTest {
    private final OrderLogic logic = new OrderLogic();

    /**
     * Builds a saved order with one line of quantity units of the product, tied to lot when one is
     * given, and recalculates its totals.
     */
    private Receipt note(int productId, double quantity, StockBatch lot) {
        Receipt note = logic.createOrder();
        logic.addLine(note, ProductCatalog.getInstance().findProduct(productId), quantity, "", lot);
        logic.recalculate(note);
        return note;
    }

    private static Object cell(String sql, Object... params) {
        return DbSession.getInstance().query(sql, params).get(0)[0];
    }

    @Test
    void deleteNotesAndReprocessTheirStock() {
        Ui.clearSales();
        Settings.getInstance().confirmDeleteNotes = true;
        StockService.getInstance().addInput(4, "L1", 10);
        Receipt wine = note(4, 2, StockService.getInstance().getBatches(4).get(0));
        Receipt coffee = note(1, 1, null);
        AdministrationPanel admin = new AdministrationPanel();
        ShopBronzeNoteReportPanel panel = (ShopBronzeNoteReportPanel) admin.tabs.getComponentAt(1);
        JTable table = (JTable) Ui.all(panel, JTable.class).get(0);
        JTextField filter = (JTextField) Ui.all(panel, JTextField.class).get(0);
        // Made after the panel exists, so only the reload on tab selection can show it.
        Receipt tea = note(2, 1, null);
        admin.tabs.setSelectedIndex(1);
        assertEquals(3, table.getRowCount(), "opening the tab again shows the new note");
        filter.setText("90.00");
        assertEquals(1, table.getRowCount(), "the filter narrows the rows");
        // This filter still shows all three notes, and the delete below must leave it unchanged.
        filter.setText("20");

        // The deletion records who deleted, so an admin credential is set directly rather than
        // through a dialog.
        AdministrationPanel.currentCredential = new Credential(UserFormatter.getInstance().login("admin", "admin"));
        // Rows 1 and 2 hold wine and coffee, as the later checks show, leaving tea in row 0.
        table.setRowSelectionInterval(1, 2);
        Ui.answer("Da");
        Ui.press(panel, "Sterge notele");
        assertEquals(1, table.getRowCount());
        assertEquals(tea.id, table.getValueAt(0, 0));
        assertEquals("20", filter.getText());
        assertEquals("admin", cell("SELECT sters_de FROM nota WHERE id = ?", wine.id));
        assertEquals(true, cell("SELECT stearsa FROM nota WHERE id = ?", coffee.id));
        // Wine took 2 of the 10 units in L1; deleting its note brings the lot back to 10.
        assertEquals(10.0, StockService.getInstance().getBatches(4).get(0).quantity, "the stock comes back");

        Settings.getInstance().confirmDeleteNotes = false;
        table.setRowSelectionInterval(0, 0);
        Ui.press(panel, "Sterge notele");
        assertEquals(1, table.getRowCount(), "with confirmDeleteNotes off Delete does nothing");

        // Setting the stored movement to 99 shows whether reprocessing rewrites it.
        DbSession.getInstance().update("UPDATE miscare_stoc SET cantitate = 99 WHERE id_nota = ?", tea.id);
        // Yes to the first question and no to the second leaves the movement at 99.
        Ui.answer("Da", "Nu");
        Ui.press(panel, "Reproceseaza stocul");
        assertEquals(99.0, cell("SELECT cantitate FROM miscare_stoc WHERE id_nota = ?", tea.id));
        // With both confirmed, the movement is rebuilt as -1, one unit of tea leaving stock.
        Ui.answer("Da", "Da");
        Ui.press(panel, "Reproceseaza stocul");
        assertEquals(-1.0, cell("SELECT cantitate FROM miscare_stoc WHERE id_nota = ?", tea.id));
    }
}
