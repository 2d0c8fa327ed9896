/*
 * Builds two shop settings panels directly and drives their sub-panels through accessors and Ui,
 * checking both the widgets and the services behind them. setUp calls Ui.clearSales, which also
 * empties tip_plata, then inserts a single payment type 'Numerar' with ECR code '1', so row 0 of
 * each payment-types table is that row. The tests then select rows, answer confirmation dialogs
 * through Ui.answer and press buttons by their text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;
import ro.atreides.restaurant.gui.shop.ShopLiteModificationsPanel;
import ro.atreides.utils.plati.TipPlataPanel;

class ShopPanelsTest {

    @BeforeEach
    void setUp() {
        Ui.clearSales();
        DbSession.getInstance().update("INSERT INTO tip_plata (denumire, cod_ecr, implicit, cere_comentariu,"
                + " cere_parola, document_plata) VALUES ('Numerar', '1', 1, 0, 0, 0)");
    }

    private static JTable table(java.awt.Component tab) {
        // The first JTable that Ui.all finds depth-first under the component.
        return (JTable) Ui.all(tab, JTable.class).get(0);
    }

    @Test
    void bronzePanel() {
        ShopBronzeModificationsPanel bronze = new ShopBronzeModificationsPanel();
        TipPlataPanel types = ShopBronzeModificationsPanel.getPaymentTypesPanel(bronze);
        table(types).setRowSelectionInterval(0, 0);
        assertEquals("Numerar", TipPlataPanel.nameField(types).getText());

        // The label comes from the VAT row picked; row 1 shows 9%.
        table(ShopBronzeModificationsPanel.getTvaPanel(bronze)).setRowSelectionInterval(1, 1);
        assertTrue(Ui.hasLabel(bronze, "TVA 9%: 9.00%"));

        UnitOfMeasurePanel units = ShopBronzeModificationsPanel.getUnitsPanel(bronze);
        int count = units.model.getRowCount();
        // Ui.answer presses the button in a background thread; selecting a unit row asks for
        // confirmation, and only Da removes the row from the table model and from
        // UnitOfMeasureService.
        Ui.answer("Nu");
        units.table.setRowSelectionInterval(0, 0);
        assertEquals(count, units.model.getRowCount(), "declining keeps the unit");
        Ui.answer("Da");
        units.table.setRowSelectionInterval(1, 1);
        assertEquals(count - 1, units.model.getRowCount());
        assertEquals(count - 1, UnitOfMeasureService.getInstance().getAll().size());

        // The report opens as the selected tab and lists only company clients.
        Ui.press(bronze, "Persoane juridice");
        java.awt.Component report = ShopBronzeModificationsPanel.getTabbedPane(bronze).getSelectedComponent();
        assertEquals(1, table(report).getRowCount(), "only the clients that are companies");
        assertEquals("SC Exemplu SRL", table(report).getValueAt(0, 0));
    }

    @Test
    void litePanelStockInputFeedsTheLots() {
        ShopLiteModificationsPanel lite = new ShopLiteModificationsPanel();
        TipPlataPanel types = ShopLiteModificationsPanel.getPaymentTypesPanel(lite);
        table(types).setRowSelectionInterval(0, 0);
        assertEquals("1", TipPlataPanel.codeField(types).getText());

        Ui.press(lite, "Preturi");
        javax.swing.JTabbedPane tabs = ShopLiteModificationsPanel.getTabbedPane(lite);
        JTable prices = table(tabs.getSelectedComponent());
        // A double click (count 2) on row 3 of the prices table opens the stock input at tab index
        // 2.
        Ui.pressCell(prices, 3, 0, 2);
        java.awt.Component input = tabs.getSelectedComponent();
        assertSame(tabs.getComponentAt(2), input, "a double click opens the stock input");
        JTextField quantity = (JTextField) Ui.all(input, JTextField.class).get(0);
        JTextField lot = (JTextField) Ui.all(input, JTextField.class).get(1);
        quantity.setText("6");
        lot.setText("V2026");
        Ui.press(input, "Adauga");
        // The entry is stored as a batch of 6 whose formatted text carries the lot code.
        assertEquals("lot V2026", BatchFormatter.format(StockService.getInstance().getBatches(4).get(0)));
        assertEquals(6.0, StockService.getInstance().getBatches(4).get(0).quantity);
    }
}
