/*
 * Contract for lookup by id, full listing and ordered listener registration.
 */
package unnamed;

import java.util.Vector;

public interface PaymentTypeCatalog {
   PromoItem getById(int id);

   Vector getAll();

   void addListener(PaymentTypeListener listener, int porder);
}
