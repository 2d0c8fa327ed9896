/*
 * Exercises the order screen against seeded data: picking products through section, category and
 * product buttons with keypad quantities, line actions from table cells, the sections limit in the
 * selection provider, returns and lots. setUp clears sales and sets the return, after-note and
 * color settings, so each test starts from the same state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.atreides.nomenclatura.Product;
import ro.atreides.nomenclatura.ProductWithColorFromCategory;

class OrderScreenTest {
    private OrderScreen screen;

    @BeforeEach
    void setUp() {
        Ui.clearSales();
        Settings settings = Settings.getInstance();
        settings.returnEnabled = true;
        settings.allowAfterNote = false;
        settings.colorizeProducts = true;
        screen = new OrderScreen();
    }

    /**
     * Lines are read fresh from OrderLogic for the current order, not from the table model.
     */
    private OrderLine line(int row) {
        return (OrderLine) screen.logic.getLines(screen.order.id).get(row);
    }

    @Test
    void sellTwoProductsOneTwice() {
        Ui.press(screen, "Bar");
        assertEquals(new Color(16753920), Ui.button(screen, "Bauturi calde").getBackground());
        Ui.press(screen, "Bauturi calde");
        // The typed quantity applies to the next product only: Cafea gets 2, and each Ceai press
        // makes its own line of 1.
        screen.kp.type("2");
        Ui.press(screen, "Cafea");
        Ui.press(screen, "Ceai");
        Ui.press(screen, "Ceai");
        assertEquals(3, screen.orderTm.getRowCount());
        assertEquals(2.0, line(0).total, "the keypad gives the quantity");
        assertEquals(1.0, line(1).total);
        // The three lines, 2 Cafea, 1 Ceai and 1 Ceai, add up to 28 at the seeded prices.
        assertEquals(28.0, screen.orderTm.getTotal());

        Ui.answer("La pachet");
        // Pressing row 0, column 0 opens the service chooser answered above.
        Ui.pressCell(screen.orderTable, 0, 0, 1);
        assertEquals("La pachet", screen.orderTable.getValueAt(0, 0), "the line shows the chosen service");

        // With this flag on, a press in column 3 puts the line in the preorder table.
        screen.marcajAtPrecomandaAdd = true;
        Ui.pressCell(screen.orderTable, 1, 3, 1);
        assertEquals(1, screen.preorderTm.getRowCount());

        // A new order drops the current one and empties both tables.
        Ui.press(screen, "Comanda noua");
        assertNull(screen.order);
        assertEquals(0, screen.orderTm.getRowCount());
        assertEquals(0, screen.preorderTm.getRowCount());
    }

    @Test
    void sectionsSettingLimitsSectionsAndCategories() {
        // The provider is built on this screen, so it sees the screen's sectii list.
        SelectionDataProvider provider = new SelectionDataProvider(screen, "test");
        // Allowing only section 2 leaves Bucatarie and its one category.
        screen.sectii.add(2);
        Vector sections = provider.getRows(SelectionEvent.SECTIE);
        assertEquals("[Bucatarie]", sections.toString());
        // A null section still gives only the categories of allowed sections.
        assertEquals("[Feluri principale]", provider.getRows(SelectionEvent.CATEGORIE, new Object[] {null}).toString());
        Object category = provider.getRows(SelectionEvent.CATEGORIE, sections.get(0)).get(0);
        // With colorizeProducts on, products come wrapped to carry the category color; once it is
        // off they come as plain Product.
        assertTrue(provider.getRows(SelectionEvent.PRODUS, category).get(0) instanceof ProductWithColorFromCategory);
        Settings.getInstance().colorizeProducts = false;
        assertEquals(Product.class, provider.getRows(SelectionEvent.PRODUS, category).get(0).getClass());
    }

    @Test
    void returnsAreCappedAndRefusedAfterTheNote() {
        // Quantity 2 typed before opening product 1 gives a line of 2; returning 1 from column 2
        // leaves 1.
        screen.kp.type("2");
        screen.openProduct(ProductCatalog.getInstance().findProduct(1), screen);
        Ui.answer("=1", "OK");
        Ui.pressCell(screen.orderTable, 0, 2, 1);
        assertEquals(1.0, line(0).total);
        // Worked: the line holds 1 and 3 is asked, so the line drops to 0 and a separate -3 line
        // appears.
        Ui.answer("=3", "OK");
        Ui.pressCell(screen.orderTable, 0, 2, 1);
        assertEquals(0.0, line(0).total, "more than the line returns the whole line");
        assertEquals(-3.0, line(1).total, "and adds a returned product line with the quantity asked");

        // Once the order is printed, a return is refused with a message and the -3 line stays.
        screen.logic.markPrinted(screen.order);
        Ui.answer("OK");
        Ui.pressCell(screen.orderTable, 1, 2, 1);
        assertTrue(Ui.wasShown("Nu puteti efectua retur"));
        assertEquals(-3.0, line(1).total);

        // printed is cleared again so that only the returnEnabled switch is under test.
        screen.order.printed = false;
        Settings.getInstance().returnEnabled = false;
        Ui.pressCell(screen.orderTable, 1, 2, 1);
        assertEquals(-3.0, line(1).total, "nothing happens with returns off");
    }

    @Test
    void productKeptByLotsNeedsALot() {
        // Product 4 is kept by lots and has none at first, so opening it is refused and no order
        // starts.
        Product wine = ProductCatalog.getInstance().findProduct(4);
        Ui.answer("OK");
        screen.openProduct(wine, screen);
        assertTrue(Ui.wasShown("nu are nici un lot disponibil"));
        assertNull(screen.order);

        // Lot L7 gets 5 units; choosing it sells one, leaving 4.
        StockService.getInstance().addInput(4, "L7", 5);
        Ui.answer("lot L7 (5.0)");
        screen.openProduct(wine, screen);
        assertEquals("lot L7", line(0).lot);
        assertEquals(4.0, StockService.getInstance().getBatches(4).get(0).quantity);
    }
}
