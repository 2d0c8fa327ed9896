/*
 * Copies every field of an existing product into a new one and adds a display colour chosen by the
 * caller; the source product itself is not kept.
 */
package ro.atreides.nomenclatura;

import java.awt.Color;

/** A product shown in its category's colour. */
public final class ProductWithColorFromCategory extends Product {
    private Color color;

    public ProductWithColorFromCategory(Product product, Color color) {
        super(product.getId(), product.getCategoryId(), product.getName(), product.getPrice(), product.isByLots());
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
