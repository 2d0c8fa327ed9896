package unnamed;

import java.util.Vector;

/** The payments of an order (table plata); a clientFilter of 0 or less means all of them. */
public final class PaymentUtils {
    /**
     * One bus for the whole program, returned to every caller of getEventBus.
     */
    private static final EventBus eventBus = new EventBus();

    public static Vector<PaymentEntry> getEntries(int orderId, int clientFilter) {
        Vector<PaymentEntry> entries = new Vector<PaymentEntry>();
        // clientFilter is bound twice: once for nr and once for "? <= 0", which makes 0 or less
        // match every row.
        for (Object[] row : DbSession.getInstance().query("SELECT id_tip_plata, suma, cod_ecr, denumire, detalii, nr"
                + " FROM plata WHERE id_nota = ? AND (nr = ? OR ? <= 0) ORDER BY id", orderId, clientFilter,
                clientFilter)) {
            // Columns are read by position, so the SELECT list must stay in the order of the
            // PaymentEntry arguments.
            entries.add(new PaymentEntry(((Number) row[0]).intValue(), ((Number) row[1]).doubleValue(),
                    (String) row[2], (String) row[3], (String) row[4], ((Number) row[5]).intValue()));
        }
        return entries;
    }

    public static void addEntry(Receipt order, PaymentEntry pe) {
        // pe.id goes into id_tip_plata, so it holds the payment type id rather than a row id.
        DbSession.getInstance().update("INSERT INTO plata (id_nota, id_tip_plata, suma, cod_ecr, denumire, detalii, nr)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", order.id, pe.id, pe.amount, pe.ecrMapping, pe.typeName, pe.text,
                pe.paymentCount);
    }

    /** What was paid on the order with that payment type; -1 gives every type. */
    public static double getPaidByType(Receipt order, int clientFilter, int typeId) {
        double paid = 0;
        for (PaymentEntry entry : getEntries(order.id, clientFilter)) {
            if (typeId == -1 || entry.id == typeId) {
                paid += entry.amount;
            }
        }
        return paid;
    }

    /** The amount due with a payment type: what is left, never below 0. */
    public static double calculateDue(Receipt order, int typeId, double remaining, int clientFilter) {
        return Math.max(0, remaining);
    }

    /** The amount offered for a payment: the total less what was paid, never below 0. */
    public static double suggestAmount(Receipt order, int typeId, double total, int clientFilter) {
        // Total 100 with 60.004 paid gives 39.996, rounded to 40.0; with 120 paid it gives 0.
        return Math.max(0, MathUtil.round(total - getPaidByType(order, clientFilter, -1), 2));
    }

    public static EventBus getEventBus() {
        return eventBus;
    }
}
