/*
 * Read-only table model that maps each PaymentType row to eight columns. The account-type and
 * promotion ids are turned into names through lookups on the owning panel. Edits are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.atreides.utils.plati.TipPlataPanel;

/**
 * the columns of the payment types shown in a TipPlataPanel
 */
public final class TipTableModel implements TableModelBase {
    private TipPlataPanel panel;

    public TipTableModel(final TipPlataPanel panel) {
        this.panel = panel;
    }

    /**
     * Does nothing, in line with isCellEditable returning false for every cell.
     */
    @Override
    public final void setValueAt(final Object value, final int row, final int column
        , final Vector rows) {
    }

    @Override
    public final boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public final Object getValueAt(final int row, final int column, final Vector rows) {
        // The rows vector must hold PaymentType objects; any other element fails the cast.
        PaymentType tip = (PaymentType) rows.elementAt(row);
        switch (column) {
            case 0:
                return tip.label;
            case 1:
                return tip.ecrMapping;
            case 2:
                return tip.isDefault;
            case 3:
                // An id with no matching account type shows an empty string, as does an unmatched
                // promotion in column 4.
                TipContItem tipCont = TipPlataPanel.tipContainers(panel).getById(tip.idTipCont);
                if (tipCont != null) {
                    return tipCont.name;
                }
                else {
                    return "";
                }
            case 4:
                PromoItem promo = TipPlataPanel.promos(panel).getById(tip.idPromo);
                if (promo != null) {
                    return promo.name;
                }
                else {
                    return "";
                }
            case 5:
                return tip.requestComment;
            case 6:
                return tip.requestPassword;
            case 7:
                return tip.documentDePlata;
            // Column numbers outside 0 to 7 give null, not an empty string.
            default:
                return null;
        }
    }
}
