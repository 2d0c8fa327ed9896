/*
 * Reads promotions from table promo into a cached list that getById scans, so getById finds
 * nothing until getAll has run.
 */
package unnamed;

import java.util.Vector;

/** The promotions of table promo; getById looks in what getAll read last. */
public final class PromoCatalog implements PaymentTypeCatalog {
    private Vector items = new Vector();
    private final Vector<PaymentTypeListener> listeners = new Vector<PaymentTypeListener>();

    @Override
    public PromoItem getById(int id) {
        for (Object item : items) {
            if (((PromoItem) item).id == id) {
                return (PromoItem) item;
            }
        }
        return null;
    }

    @Override
    public Vector getAll() {
        // A new Vector replaces the cache, so lists returned earlier keep their old rows.
        items = new Vector();
        for (Object[] row : DbSession.getInstance().query("SELECT id, denumire, procent FROM promo ORDER BY id")) {
            items.add(new PromoItem(((Number) row[0]).intValue(), (String) row[1], ((Number) row[2]).doubleValue()));
        }
        return items;
    }

    @Override
    public void addListener(PaymentTypeListener listener, int porder) {
        // A porder that is negative or past the end appends; otherwise the listener is inserted
        // there, and 0 puts it first.
        listeners.add(porder < 0 || porder > listeners.size() ? listeners.size() : porder, listener);
    }
}
