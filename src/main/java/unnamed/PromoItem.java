/*
 * A promotion row holding id, name and percent, shown by its name alone.
 */
package unnamed;

/** A promotion (table promo). */
public final class PromoItem {
    public int id;
    public String name;
    public double percent;

    public PromoItem(int id, String name, double percent) {
        this.id = id;
        this.name = name;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return name;
    }
}
