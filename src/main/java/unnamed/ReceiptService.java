/*
 * Reads single notes and the list of notes not deleted from table nota, and marks notes deleted.
 * All of it goes through one shared DbSession held by a lazily created instance. findReceipt fills
 * a Receipt, getNotes fills NoteEntry rows for display, and markDeleted updates both the passed
 * object and its row.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/** The notes (table nota) for the notes report. */
public final class ReceiptService {
    private static ReceiptService instance;
    private final DbSession db = DbSession.getInstance();

    public static synchronized ReceiptService getInstance() {
        if (instance == null) {
            instance = new ReceiptService();
        }
        return instance;
    }

    public Receipt findReceipt(int id) {
        for (Object[] row : db.query("SELECT id, id_client, id_promo, stop_time, total, tiparita, facturata, stearsa"
                + " FROM nota WHERE id = ?", id)) {
            Receipt receipt = new Receipt();
            receipt.id = ((Number) row[0]).intValue();
            receipt.idClient = ((Number) row[1]).intValue();
            receipt.idPromo = ((Number) row[2]).intValue();
            // A null stop_time becomes 0, while the other numeric columns are unboxed directly.
            receipt.stopTime = row[3] == null ? 0 : ((Number) row[3]).longValue();
            receipt.total = ((Number) row[4]).doubleValue();
            // Each flag is true only for Boolean TRUE, so null counts as false.
            receipt.printed = Boolean.TRUE.equals(row[5]);
            receipt.invoiced = Boolean.TRUE.equals(row[6]);
            receipt.deleted = Boolean.TRUE.equals(row[7]);
            return receipt;
        }
        return null;
    }

    /** The notes not deleted, newest first. */
    public Vector getNotes() {
        Vector notes = new Vector();
        for (Object[] row : db.query("SELECT n.id, n.start_time, c.denumire, n.total FROM nota n"
                + " LEFT JOIN client c ON c.id = n.id_client WHERE n.stearsa = FALSE ORDER BY n.id DESC")) {
            NoteEntry entry = new NoteEntry();
            entry.receiptId = ((Number) row[0]).intValue();
            // start_time is read as milliseconds and formatted to the minute, with a new formatter
            // for each row.
            entry.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) row[1]).longValue()));
            entry.client = row[2] == null ? "" : (String) row[2];
            entry.total = ((Number) row[3]).doubleValue();
            notes.add(entry);
        }
        return notes;
    }

    /** Marks the note deleted, with who deleted it and why. */
    public void markDeleted(Receipt receipt, String user, String reason) {
        // The in-memory flag is set before the update, so it stays true even if the update throws.
        receipt.deleted = true;
        db.update("UPDATE nota SET stearsa = TRUE, sters_de = ?, motiv = ? WHERE id = ?", user, reason, receipt.id);
    }
}
