/*
 * A section value with an id and a name; toString returns the name for display in Swing
 * components.
 */
package ro.atreides.nomenclatura;

public final class Sectie {
    private int id;
    private String name;

    public Sectie(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
