/*
 * A VAT rate with public, mutable id, name and percent fields; toString gives the name for
 * display.
 */
package ro.atreides.utils.tva;

/** A VAT rate. */
public final class Tva {
    public int id;
    public String name;
    public double percent;

    public Tva(int id, String name, double percent) {
        this.id = id;
        this.name = name;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return name;
    }
}
