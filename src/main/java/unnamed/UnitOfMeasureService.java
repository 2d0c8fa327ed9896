/*
 * A lazily created singleton that reads every unit from unitate_masura ordered by id and deletes
 * one by its id.
 */
package unnamed;

import java.util.Vector;

/** The units of measure (table unitate_masura). */
public final class UnitOfMeasureService {
    private static UnitOfMeasureService instance;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized UnitOfMeasureService getInstance() {
        if (instance == null) {
            instance = new UnitOfMeasureService();
        }
        return instance;
    }

    public Vector getAll() {
        Vector units = new Vector();
        for (Object[] row : DbSession.getInstance().query("SELECT id, denumire FROM unitate_masura ORDER BY id")) {
            units.add(new UnitOfMeasure(((Number) row[0]).intValue(), (String) row[1]));
        }
        return units;
    }

    public void delete(UnitOfMeasure unit) {
        // Only the unit's id is used; its name plays no part.
        DbSession.getInstance().update("DELETE FROM unitate_masura WHERE id = ?", unit.id);
    }
}
