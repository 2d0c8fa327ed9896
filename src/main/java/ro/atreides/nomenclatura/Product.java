/*
 * An immutable menu product holding an id, its category id, a name, a price and whether its stock
 * is kept by lots. toString gives the name, so Swing lists and tables holding products display it.
 */
package ro.atreides.nomenclatura;

/** A product of the menu. */
public class Product {
    private int id;
    private int categoryId;
    private String name;
    private double price;
    private boolean byLots;

    public Product(int id, int categoryId, String name, double price, boolean byLots) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.price = price;
        this.byLots = byLots;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /** Its stock is kept by lots. */
    public boolean isByLots() {
        return byLots;
    }

    @Override
    public String toString() {
        return name;
    }
}
