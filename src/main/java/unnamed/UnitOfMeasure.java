/*
 * An id and name pair for a unit; toString returns the name for display.
 */
package unnamed;

public final class UnitOfMeasure {
    public int id;
    public String name;

    public UnitOfMeasure(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
