/*
 * Serializable value for one payment type, holding its label, ECR mapping, default flag, the
 * idTipCont and idPromo ids and several request flags. Identity is the id together with the label,
 * and no other field affects equals or hashCode. toString yields the label, so combo boxes and
 * buttons can show the object directly.
 */
package unnamed;

import java.io.Serializable;

public final class PaymentType implements Serializable {
   public int id;
   public String label;
   public String ecrMapping;
   public boolean isDefault;
   public boolean requestComment;
   public boolean requestPassword;
   public boolean documentDePlata;
   private boolean requirePOSPayment;
   public int idTipCont;
   public int idPromo;

   public PaymentType(int id, String label, String ecrMapping, boolean isDefault, int idTipCont, int idPromo, boolean requestComment, boolean requestPassword, boolean documentDePlata) {
      this.id = id;
      this.label = label;
      this.ecrMapping = ecrMapping;
      this.isDefault = isDefault;
      this.idTipCont = idTipCont;
      this.idPromo = idPromo;
      this.requestComment = requestComment;
      this.requestPassword = requestPassword;
      this.documentDePlata = documentDePlata;
      // The POS flag is not a constructor argument and always starts false.
      this.requirePOSPayment = false;
   }

   @Override
   public final String toString() {
      return this.label;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         PaymentType that = (PaymentType)o;
         if (this.id != that.id) {
            return false;
         } else {
            // Labels are compared null-safely: two null labels count as equal.
            if (this.label != null) {
               if (!this.label.equals(that.label)) {
                  return false;
               }
            } else if (that.label != null) {
               return false;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int result = this.id;
      // Combines the same two fields as equals, so equal objects hash alike; for id 3 and a null
      // label the hash is 93.
      result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
      return result;
   }

   public static final long serialVersionUID = 518657327034959626L;
}
