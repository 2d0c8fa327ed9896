/*
 * A plain id and name pair whose toString gives the name, so lists and combo boxes show it.
 */
package unnamed;

/** An account type (table tip_cont). */
public final class TipContItem {
    public int id;
    public String name;

    public TipContItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
