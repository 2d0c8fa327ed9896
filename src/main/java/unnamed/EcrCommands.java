package unnamed;

import java.util.Locale;
import java.util.Vector;

/**
 * The text commands of the ECR, one line each.
 */
public final class EcrCommands {

    public static SaleItem product(String name, double price, double quantity, Object product) {
        return new SaleItem(ItemType.PRODUCT, name,
                String.format(Locale.US, "SALE %s;%.2f;%.3f", name, price, quantity), price, quantity, product);
    }

    /** A payment of the bon, with the payment type's ECR code. */
    public static SaleItem payment(String ecrCode, double amount, Object payment) {
        return new SaleItem(ItemType.TOTAL, "PLATA " + ecrCode + " " + Formatter.formatAmount(amount),
                String.format(Locale.US, "PAY %s;%.2f", ecrCode, amount), amount, 1, payment);
    }

    public static SaleItem comment(String text) {
        return new SaleItem(ItemType.COMMENTS, text, "TEXT " + text, 0, 0, null);
    }

    /** The lines that take back what was sold: each product again, with the quantity negated. */
    public static Vector cancellationOf(Vector products) {
        Vector lines = new Vector();
        for (Object o : products) {
            SaleItem item = (SaleItem) o;
            // Only PRODUCT lines are reversed. Comments and payments are left out.
            if (item.itemType == ItemType.PRODUCT) {
                // The price is kept and the quantity negated, so 2.000 becomes -2.000.
                lines.add(product(item.source, item.Price, -item.Quantity, item.getProduct()));
            }
        }
        return lines;
    }

    public static String clearTotal() {
        return "CLEAR";
    }

    public static String noLicenseNotice() {
        return "NOLICENSE";
    }

    public static String readField(String field) {
        return "READ " + field;
    }
}
