/*
 * A category value with an id, a name and a colour; toString returns the name, so lists and combo
 * boxes holding it display that name.
 */
package ro.atreides.nomenclatura;

import java.awt.Color;

public final class Categorie {
    private int id;
    private String name;
    private Color color;

    public Categorie(int id, String name, Color color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        return name;
    }
}
