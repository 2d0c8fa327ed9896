/*
 * Holds one sale line's type, its source text, the raw ECR message, the unit price, the quantity
 * and an untyped product reference, and prints them on one line.
 */
package unnamed;

import java.io.Serializable;

/**
 * One line of a fiscal bon and the ECR command that sells it.
 */
public final class SaleItem implements Serializable {
    public ItemType itemType;
    public String source;
    public String rawMessage;
    public double Price;
    public double Quantity;
    /**
     * Typed as Object, so callers cast what getProduct returns.
     */
    private Object product;

    public SaleItem(ItemType itemType, String source, String rawMessage, double price, double quantity, Object product) {
        this.itemType = itemType;
        this.source = source;
        this.rawMessage = rawMessage;
        this.Price = price;
        this.Quantity = quantity;
        this.product = product;
    }

    public Object getProduct() {
        return product;
    }

    @Override
    public String toString() {
        // A quantity of 2 prints as 2.0 because it is a double, followed by x and the formatted
        // price.
        return itemType + " " + source + " " + Quantity + " x " + Formatter.formatAmount(Price);
    }
}
