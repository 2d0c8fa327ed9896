/*
 * Covers taking payments on the order screen through the touch payment buttons, the din care row,
 * and TouchPaymentController.handlePayment called directly. setUp clears sales, gives client 1 a
 * balance of 100, sets the credit, balance and auth-code settings, maps Tichete to preset values
 * and inserts seven payment types differing in ECR code, account type, promotion and password
 * flag. Each test builds an order, pays it and reads the recorded payments back as "type amount"
 * strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PaymentsTest {
    private OrderScreen screen;
    private TouchPaymentController touch;

    @BeforeEach
    void setUp() {
        Ui.clearSales();
        // Client 1 starts at 100, the balance the credit limit is taken from.
        DbSession.getInstance().update("UPDATE sold SET suma = 100 WHERE id_client = 1");
        Settings settings = Settings.getInstance();
        settings.creditLimit = 20;
        settings.allowNegativeBalance = false;
        settings.authCodeEnabled = false;
        // Gives Tichete the preset values 10 and 15.
        settings.tipPlataMapping = "Tichete=10|15";
        type("Numerar", "1", null, null, 0);
        type("Card", "2", null, null, 0);
        type("Bonuri", "", null, null, 0);
        type("Cont", "3", 1, null, 0);
        type("Tichete", "4", null, null, 0);
        type("Promo", "5", null, 1, 0);
        type("Parola", "6", null, null, 1);
        screen = new OrderScreen();
        touch = new TouchPaymentController(screen);
    }

    /**
     * Inserts a type row directly; null tipCont and promo are stored as NULL, and password 1 sets
     * cere_parola.
     */
    private static void type(String name, String code, Integer tipCont, Integer promo, int password) {
        DbSession.getInstance().update("INSERT INTO tip_plata (denumire, cod_ecr, implicit, id_tip_cont, id_promo,"
                + " cere_comentariu, cere_parola, document_plata) VALUES (?, ?, 0, ?, ?, 0, ?, 0)", name, code,
                tipCont, promo, password);
    }

    private static PaymentType find(String name) {
        return TipPlataService.getInstance().findAll().stream().filter(t -> t.label.equals(name)).findFirst().get();
    }

    /**
     * Ten of product 3 make an order of 50, as the later rests show: 30 + 30 paid leaves 10.
     */
    private void orderOf50() {
        screen.kp.type("10");
        screen.openProduct(ProductCatalog.getInstance().findProduct(3), screen);
    }

    /**
     * Collects every payment of the current order in recorded order.
     */
    private String paid() {
        Vector<String> amounts = new Vector<String>();
        for (PaymentEntry entry : PaymentUtils.getEntries(screen.order.id, -1)) {
            amounts.add(entry.typeName + " " + entry.amount);
        }
        return amounts.toString();
    }

    /**
     * Clicks each button with this label outside platiPanel, which reaches the din care row rather
     * than the touch buttons.
     */
    private void payInDinCareRow(String name) {
        for (java.awt.Component c : Ui.all(screen, AbstractButton.class)) {
            if (name.equals(((AbstractButton) c).getText()) && !SwingUtilities.isDescendingFrom(c, screen.platiPanel)) {
                ((AbstractButton) c).doClick();
            }
        }
    }

    @Test
    void payWithTheTouchButtons() {
        orderOf50();
        Ui.answer("=30", "OK");
        Ui.press(screen.platiPanel, "Numerar");
        Ui.answer("=30", "OK");
        Ui.press(screen.platiPanel, "Card");
        // Worked: cash 30 of 50 leaves 20, so Card records 20 though 30 was given, and the extra
        // 10 is the rest.
        assertEquals("[Numerar 30.0, Card 20.0]", paid(), "a type without documentDePlata records at most the due");
        assertTrue(Ui.hasLabel(screen.platiPanel, "Rest: 10.00"));
    }

    @Test
    void payWithTheDinCareRow() {
        Ui.answer("OK");
        // With no order yet, the button reports an empty order.
        payInDinCareRow("Numerar");
        assertTrue(Ui.wasShown("Comanda goala"));
        orderOf50();
        screen.kp.type("30");
        payInDinCareRow("Numerar");
        screen.kp.type("30");
        payInDinCareRow("Card");
        // Here both amounts are kept in full, 60 against 50.
        assertEquals("[Numerar 30.0, Card 30.0]", paid());
        assertTrue(Ui.hasLabel(screen, "10.00"), "the rest");
    }

    @Test
    void incompatibleTypesAndFailedLoginAddNothing() {
        orderOf50();
        Ui.answer("=10", "OK");
        touch.handlePayment(find("Numerar"), screen);
        Ui.answer("OK");
        // Adding Bonuri after Numerar is refused as incompatible.
        touch.handlePayment(find("Bonuri"), screen);
        assertTrue(Ui.wasShown("incompatibil"));
        Ui.answer("=admin|gresit", "OK", "OK");
        // Parola has cere_parola set, so it asks for a login; the wrong password adds nothing.
        touch.handlePayment(find("Parola"), screen);
        assertTrue(Ui.wasShown("parola gresita"));
        assertEquals("[Numerar 10.0]", paid());
    }

    @Test
    void accountPaymentsNeedAClientAndBalance() {
        orderOf50();
        PaymentType cont = find("Cont");
        Ui.answer("OK");
        // Cont is linked to an account type, so without a chosen client it is refused.
        touch.handlePayment(cont, screen);
        assertTrue(Ui.wasShown("Alegeti un client"));

        Settings.getInstance().authCodeEnabled = true;
        Settings.getInstance().creditLimit = 60;
        // Worked: with authCodeEnabled, room code 101 assigns client 1; balance 100 less limit 60
        // caps the payment at 40, so 50 is refused.
        Ui.answer("=101", "OK", "Da", "=50", "OK", "OK");
        touch.handlePayment(cont, screen);
        assertEquals(1, screen.order.idClient, "the room code assigns the client");
        assertTrue(Ui.wasShown("Valoarea maxima platibila este 40.00"), "balance less credit limit");

        Settings.getInstance().authCodeEnabled = false;
        // A balance of -5 with allowNegativeBalance off refuses the account payment outright.
        DbSession.getInstance().update("UPDATE sold SET suma = -5 WHERE id_client = 1");
        Ui.answer("OK");
        touch.handlePayment(cont, screen);
        assertTrue(Ui.wasShown("pe minus"));
        assertEquals("[]", paid());
    }

    @Test
    void presetValuesAndPromotion() {
        orderOf50();
        Ui.answer("+", "+", "OK");
        touch.handlePayment(find("Tichete"), screen);
        assertEquals("[Tichete 20.0]", paid());

        Ui.answer("=100", "OK");
        touch.handlePayment(find("Promo"), screen);
        // Promo is linked to promotion 1, which takes the total from 50 to 45; the 100 asked is
        // cut to the 25 left after Tichete's 20.
        assertEquals(45.0, screen.order.total, "the promotion is applied first");
        assertEquals("[Tichete 20.0, Promo 25.0]", paid());
    }

    @Test
    void chooserReturnsThePressedType() {
        Vector types = TipPlataService.getInstance().findAll();
        // The chooser labels its buttons with this HTML, so the answer names the Card button.
        Ui.answer("<html><center>&nbsp;<br>Card<br>&nbsp;</center></html>");
        assertEquals("Card", new PaymentTypeChooserDialog(types).selected.label);
    }
}
