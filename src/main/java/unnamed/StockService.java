package unnamed;

import java.util.Vector;

/**
 * The lots of the products (table lot) and the stock movements of the note lines (table
 * miscare_stoc). Notified with 104 and a note, it rebuilds that note's movements from its lines.
 */
public final class StockService implements ObjectListener {
    /**
     * The code objectChanged acts on; any other code is ignored.
     */
    public static final int REPROCESS_NOTE = 104;
    private static StockService instance;
    private final DbSession db = DbSession.getInstance();

    public static synchronized StockService getInstance() {
        if (instance == null) {
            instance = new StockService();
        }
        return instance;
    }

    /** The product's lots that still have stock. */
    public Vector<StockBatch> getBatches(int productId) {
        Vector<StockBatch> batches = new Vector<StockBatch>();
        for (Object[] row : db.query("SELECT id, cod, cantitate FROM lot WHERE id_produs = ? AND cantitate > 0"
                + " ORDER BY id", productId)) {
            StockBatch batch = new StockBatch();
            batch.id = ((Number) row[0]).intValue();
            batch.productId = productId;
            batch.code = (String) row[1];
            batch.quantity = ((Number) row[2]).doubleValue();
            batches.add(batch);
        }
        return batches;
    }

    /** A stock input: the quantity goes into the product's lot of that code. */
    public void addInput(int productId, String code, double quantity) {
        // Looks the lot up by product and code together; the first match is used.
        Vector<Object[]> lot = db.query("SELECT id FROM lot WHERE id_produs = ? AND cod = ?", productId, code);
        // A new lot starts at 0, and the insert's return value is used as its id.
        int lotId = lot.isEmpty() ? db.update("INSERT INTO lot (id_produs, cod, cantitate) VALUES (?, ?, 0)", productId,
                code) : ((Number) lot.get(0)[0]).intValue();
        // New and existing lots both get the quantity through this one update.
        db.update("UPDATE lot SET cantitate = cantitate + ? WHERE id = ?", quantity, lotId);
        // -1 for note and line marks a movement not tied to any note.
        db.update("INSERT INTO miscare_stoc (id_nota, id_linie, id_produs, id_lot, cantitate) VALUES (-1, -1, ?, ?, ?)",
                productId, lotId, quantity);
    }

    /** A sold line leaves the stock: its movement, and its quantity out of its lot. */
    public void recordSale(OrderLine line) {
        // A sale is stored as negative: a line total of 2 writes -2 and takes 2 off its lot.
        db.update("INSERT INTO miscare_stoc (id_nota, id_linie, id_produs, id_lot, cantitate) VALUES (?, ?, ?, ?, ?)",
                line.orderId, line.id, line.productId, line.lotId, -line.total);
        db.update("UPDATE lot SET cantitate = cantitate - ? WHERE id = ?", line.total, line.lotId);
    }

    /** A deleted note gives its stock back: its lots get the quantities, its movements go. */
    public void giveBack(Receipt note) {
        // The lots are credited from the note's lines first, while those lines can still be read,
        // then the movements are removed.
        for (Object o : new OrderLogic().getLines(note.id)) {
            OrderLine line = (OrderLine) o;
            db.update("UPDATE lot SET cantitate = cantitate + ? WHERE id = ?", line.total, line.lotId);
        }
        db.update("DELETE FROM miscare_stoc WHERE id_nota = ?", note.id);
    }

    @Override
    public void objectChanged(int code, Object object) {
        if (code == REPROCESS_NOTE) {
            Receipt note = (Receipt) object;
            // Old movements go first, so rebuilding twice gives no duplicates. Lot quantities are
            // not touched here.
            db.update("DELETE FROM miscare_stoc WHERE id_nota = ?", note.id);
            for (Object o : new OrderLogic().getLines(note.id)) {
                OrderLine line = (OrderLine) o;
                db.update("INSERT INTO miscare_stoc (id_nota, id_linie, id_produs, id_lot, cantitate)"
                        + " VALUES (?, ?, ?, ?, ?)", note.id, line.id, line.productId, line.lotId, -line.total);
            }
        }
    }
}
