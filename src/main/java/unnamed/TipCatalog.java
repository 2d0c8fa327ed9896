/*
 * Contract for TipContItem lookup by id and for listing all entries.
 */
package unnamed;

import java.util.Vector;

public interface TipCatalog {
   TipContItem getById(int id);

   Vector getAll();
}
