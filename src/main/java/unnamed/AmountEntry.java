/*
 * Pairs a text description with a numeric amount in mutable fields.
 */
package unnamed;

public final class AmountEntry {
    public String description;
    public double amount;
}
