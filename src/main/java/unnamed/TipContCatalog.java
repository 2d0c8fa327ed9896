/*
 * Reads account types from tip_cont into TipContItem objects, ordered by id, and finds one by id.
 */
package unnamed;

import java.util.Vector;

/** The account types of table tip_cont; getById looks in what getAll read last. */
public final class TipContCatalog implements TipCatalog {
    private Vector items = new Vector();

    @Override
    public TipContItem getById(int id) {
        // Scans linearly; an unknown id, or any id before the first getAll, gives null.
        for (Object item : items) {
            if (((TipContItem) item).id == id) {
                return (TipContItem) item;
            }
        }
        return null;
    }

    @Override
    public Vector getAll() {
        // A fresh Vector replaces the cached one, so a Vector handed out by an earlier call is
        // left as it was.
        items = new Vector();
        for (Object[] row : DbSession.getInstance().query("SELECT id, denumire FROM tip_cont ORDER BY id")) {
            items.add(new TipContItem(((Number) row[0]).intValue(), (String) row[1]));
        }
        return items;
    }
}
