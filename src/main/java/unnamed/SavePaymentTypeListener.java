/*
 * Saves the payment type form of the owning panel. Form values are read first; an empty ECR code
 * needs the user's confirmation, and an empty name stops the save with an error. A new row is
 * inserted, or the selected object is updated in memory and then in the database. Each write is
 * one transaction committed through the shared service session, rolled back on a SQL error and
 * released in every case. After a successful save, the panel's table is checked for a row still
 * marked default.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JPanel;

import ro.atreides.utils.plati.TipPlataPanel;
import ro.atreides.utils.plati.db.TipPlataDao;
import ro.deversoft.utils.noarch.Validators;

/**
 * Inserts a new payment type when none is selected, otherwise updates the selected one. The form
 * is reset after a save; a failed one is reported and leaves the form as it is.
 */
public final class SavePaymentTypeListener implements ActionListener {
    private JPanel panel;
    private TipPlataPanel owner;

    public SavePaymentTypeListener(TipPlataPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        String typeName = TipPlataPanel.nameField(owner).getText();
        String ecrCode = TipPlataPanel.codeField(owner).getText();
        // -1 means no promo id and is later bound as SQL NULL; the selected item is read only when
        // anythingButAllSelected returns true.
        int promoId = -1;
        if (DialogUtils.anythingButAllSelected(TipPlataPanel.promoCombo(owner))) {
            promoId = ((PromoItem) TipPlataPanel.promoCombo(owner).getSelectedItem()).id;
        }

        // The same -1 convention applies to the TipContItem id, which is bound as SQL NULL in
        // parameter 4.
        int tipContId = -1;
        if (DialogUtils.anythingButAllSelected(TipPlataPanel.tipContCombo(owner))) {
            tipContId = ((TipContItem) TipPlataPanel.tipContCombo(owner).getSelectedItem()).id;
        }

        // A missing ECR code is only a warning: confirming continues the save, while declining
        // returns with focus on the code field.
        if (!Validators.correctString(ecrCode)) {
            String msgCodCasaMarcatNecompletat =
                    "Cod Casa marcat necompletat! Nu veti putea tipari bonuri fiscale cu acest tip de plata!! Continuam";
            if (!DialogUtils.confirmDialog(this.panel, msgCodCasaMarcatNecompletat, Messages.atentie)) {
                TipPlataPanel.codeField(owner).requestFocus();
                return;
            }
        }

        if (Validators.correctString(typeName)) {
            TipPlataService tipPlataService;
            if (TipPlataPanel.selectedPaymentType(owner) == null) {
                // the first payment type added becomes the default one
                boolean noPaymentTypesLeft = TipPlataPanel.paymentTypesModel(owner).data.size() == 0;
                tipPlataService = TipPlataService.getInstance();
                boolean requestComment = TipPlataPanel.requestCommentBox(this.owner).isSelected();
                boolean requestPassword = TipPlataPanel.requestPasswordBox(this.owner).isSelected();
                boolean documentDePlata = TipPlataPanel.documentDePlataBox(this.owner).isSelected();
                try {
                    TipPlataDao dao = tipPlataService.getDao();
                    dao.insertStmt.setString(1, typeName);
                    dao.insertStmt.setString(2, ecrCode);
                    // The default flag comes from the panel's table model as it stood before the
                    // insert, not from the database.
                    dao.insertStmt.setInt(3, noPaymentTypesLeft ? 1 : 0);
                    // Parameters 4 and 5 get SQL NULL for a -1 id, so unset links are stored as
                    // NULL rather than -1.
                    if (tipContId == -1) {
                        dao.insertStmt.setNull(4, Types.INTEGER);
                    } else {
                        dao.insertStmt.setInt(4, tipContId);
                    }

                    if (promoId == -1) {
                        dao.insertStmt.setNull(5, Types.INTEGER);
                    } else {
                        dao.insertStmt.setInt(5, promoId);
                    }

                    // Parameters 6 to 8 store the three check boxes as the integers 1 or 0.
                    dao.insertStmt.setInt(6, requestComment ? 1 : 0);
                    dao.insertStmt.setInt(7, requestPassword ? 1 : 0);
                    dao.insertStmt.setInt(8, documentDePlata ? 1 : 0);
                    dao.insertStmt.execute();
                    tipPlataService.dbSession.commit();
                } catch (SQLException e) {
                    Log.logException(tipPlataService, e);
                    try {
                        tipPlataService.dbSession.rollback();
                    } catch (SQLException e1) {
                        Log.logException(tipPlataService, e1);
                    }
                    // The form keeps what was typed, to be corrected and saved again.
                    DialogUtils.errorDialog(this.panel, Messages.tipDePlataNesalvat, Messages.operatieEsuata);
                    // Returning here skips the reset and the default check below.
                    return;
                } finally {
                    tipPlataService.dbSession.release();
                }
            } else {
                // The selected object itself is edited before any SQL runs, and the update below
                // binds its fields. A -1 in idTipCont or idPromo means none.
                TipPlataPanel.selectedPaymentType(this.owner).ecrMapping = ecrCode;
                TipPlataPanel.selectedPaymentType(this.owner).label = typeName;
                // Unlike the insert path, the default flag here comes from the isDefault check
                // box.
                TipPlataPanel.selectedPaymentType(this.owner).isDefault = TipPlataPanel.isDefaultBox(this.owner).isSelected();
                TipPlataPanel.selectedPaymentType(this.owner).idTipCont = tipContId;
                TipPlataPanel.selectedPaymentType(this.owner).idPromo = promoId;
                TipPlataPanel.selectedPaymentType(this.owner).requestComment = TipPlataPanel.requestCommentBox(this.owner).isSelected();
                TipPlataPanel.selectedPaymentType(this.owner).requestPassword = TipPlataPanel.requestPasswordBox(this.owner).isSelected();
                TipPlataPanel.selectedPaymentType(this.owner).documentDePlata = TipPlataPanel.documentDePlataBox(this.owner).isSelected();
                tipPlataService = TipPlataService.getInstance();
                PaymentType selectedType = TipPlataPanel.selectedPaymentType(this.owner);
                try {
                    TipPlataDao dao = tipPlataService.getDao();
                    dao.updateStmt.setString(1, selectedType.label);
                    dao.updateStmt.setString(2, selectedType.ecrMapping);
                    dao.updateStmt.setInt(3, selectedType.isDefault ? 1 : 0);
                    if (selectedType.idTipCont == -1) {
                        dao.updateStmt.setNull(4, Types.INTEGER);
                    } else {
                        dao.updateStmt.setInt(4, selectedType.idTipCont);
                    }

                    if (selectedType.idPromo == -1) {
                        dao.updateStmt.setNull(5, Types.INTEGER);
                    } else {
                        dao.updateStmt.setInt(5, selectedType.idPromo);
                    }

                    dao.updateStmt.setInt(6, selectedType.requestComment ? 1 : 0);
                    dao.updateStmt.setInt(7, selectedType.requestPassword ? 1 : 0);
                    dao.updateStmt.setInt(8, selectedType.documentDePlata ? 1 : 0);
                    // Parameter 9 binds the id of the row being updated.
                    dao.updateStmt.setInt(9, selectedType.id);
                    dao.updateStmt.execute();
                    if (selectedType.isDefault) {
                        // only one payment type may be the default
                        dao.clearDefaultStmt.execute();
                        // The clear statement runs before this one sets the flag on the saved id.
                        // All three statements share the update's transaction, so a failure rolls
                        // them back together.
                        dao.setDefaultStmt.setInt(1, selectedType.id);
                        dao.setDefaultStmt.execute();
                    }

                    tipPlataService.dbSession.commit();
                } catch (SQLException e) {
                    try {
                        tipPlataService.dbSession.rollback();
                    } catch (SQLException e1) {
                        Log.logException(tipPlataService, e1);
                    }
                    Log.logException(tipPlataService, e);
                    // The table again as saved, since the selected object was changed above; the
                    // form keeps what was typed.
                    TipPlataPanel.paymentTypesModel(this.owner).setRows(tipPlataService.findAll());
                    DialogUtils.errorDialog(this.panel, Messages.tipDePlataNesalvat, Messages.operatieEsuata);
                    return;
                } finally {
                    tipPlataService.dbSession.release();
                }
            }

            // Reached only after a committed insert or update: the form is reset, the selection
            // dropped and the name field refocused.
            this.owner.reset();
            this.owner.setSelected(null);
            TipPlataPanel.nameField(this.owner).requestFocus();
            // Scans the panel's table model for any row flagged default. Finding none only warns,
            // because the save is already committed.
            boolean hasDefault = false;

            for (PaymentType item : (Vector<PaymentType>) TipPlataPanel.paymentTypesModel(this.owner).data) {
                if (item.isDefault) {
                    hasDefault = true;
                    break;
                }
            }

            if (!hasDefault) {
                DialogUtils.errorDialog(this.panel,
                        "TREBUIE SA AVETI UN TIP DE PLATA SETAT CA IMPLICIT !!",
                        Messages.atentie);
                return;
            }
        } else {
            // The ECR confirmation is asked before this name check, so a user may confirm it and
            // still be stopped here without touching the database.
            DialogUtils.errorDialog(this.panel,
                    Messages.completatiDenumireaTipPlata,
                    Messages.nuPotContinua);
        }

    }
}
