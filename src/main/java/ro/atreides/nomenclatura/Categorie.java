package ro.atreides.nomenclatura;

import java.awt.Color;

public final class Categorie {
    private int id;
    private int sectieId;
    private String name;
    private Color color;

    public Categorie(int id, int sectieId, String name, Color color) {
        this.id = id;
        this.sectieId = sectieId;
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public int getSectieId() {
        return sectieId;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        return name;
    }
}
