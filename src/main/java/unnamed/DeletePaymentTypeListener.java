/*
 * Deletes the payment type selected in the owning panel once the user confirms. The delete runs
 * through the shared service's prepared statement in one transaction, which is rolled back on a
 * SQL error and released in every case. Whether or not anything was deleted, the panel's reset and
 * setSelected(null) are then called and focus moves to the name field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.atreides.utils.plati.TipPlataPanel;
import ro.atreides.utils.plati.db.TipPlataDao;

public final class DeletePaymentTypeListener implements ActionListener {
   private JPanel panel;
   private TipPlataPanel owner;

   public DeletePaymentTypeListener(TipPlataPanel owner, JPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      if (DialogUtils.confirmDialog(this.panel, Messages.stergemTipulDePlata, Messages.confirmare)) {
         TipPlataService tipPlataService = TipPlataService.getInstance();
         // The id is read only after the user confirms.
         int idToDelete = TipPlataPanel.selectedPaymentType(this.owner).id;
         try {
            TipPlataDao dao = tipPlataService.getDao();
            // Parameter 1 of the prepared delete is the id of the row to remove.
            dao.deleteStmt.setInt(1, idToDelete);
            dao.deleteStmt.execute();
            tipPlataService.dbSession.commit();
         } catch (SQLException e) {
            Log.logException(tipPlataService, e);
            try {
               tipPlataService.dbSession.rollback();
            } catch (SQLException e1) {
               Log.logException(tipPlataService, e1);
            }
         } finally {
            tipPlataService.dbSession.release();
         }
      }

      // Runs even when the user declines the confirmation, so cancelling also clears the form.
      this.owner.reset();
      this.owner.setSelected(null);
      TipPlataPanel.nameField(this.owner).requestFocus();
   }
}
