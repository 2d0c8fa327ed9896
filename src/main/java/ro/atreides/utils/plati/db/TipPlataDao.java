/*
 * Prepares every SQL statement for the tip_plata table once on a handle's connection and keeps
 * them as public fields for reuse; callers set the parameters and run them. The four SELECTs built
 * from COLUMNS read the same columns in the same order, so readTipPlata can read any of their rows
 * by position. loadFirst runs selectAll and maps its first row.
 */
package ro.atreides.utils.plati.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DbHandle;
import unnamed.PaymentType;

/** The statements of table tip_plata on one handle. */
public final class TipPlataDao {
    /**
     * The column order here fixes the positions 1 to 9 that readTipPlata reads.
     */
    private static final String COLUMNS = "SELECT id, denumire, cod_ecr, implicit, id_tip_cont, id_promo,"
            + " cere_comentariu, cere_parola, document_plata FROM tip_plata ";
    public final PreparedStatement insertStmt;
    public final PreparedStatement updateStmt;
    public final PreparedStatement deleteStmt;
    public final PreparedStatement clearDefaultStmt;
    public final PreparedStatement setDefaultStmt;
    public final PreparedStatement selectByCode;
    public final PreparedStatement selectByAltCode;
    public final PreparedStatement selectById;
    public final PreparedStatement selectAll;

    public TipPlataDao(DbHandle handle) throws SQLException {
        Connection c = handle.connection;
        insertStmt = c.prepareStatement("INSERT INTO tip_plata (denumire, cod_ecr, implicit, id_tip_cont, id_promo,"
                + " cere_comentariu, cere_parola, document_plata) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
        updateStmt = c.prepareStatement("UPDATE tip_plata SET denumire = ?, cod_ecr = ?, implicit = ?, id_tip_cont = ?,"
                + " id_promo = ?, cere_comentariu = ?, cere_parola = ?, document_plata = ? WHERE id = ?");
        deleteStmt = c.prepareStatement("DELETE FROM tip_plata WHERE id = ?");
        // Running clearDefaultStmt and then setDefaultStmt on an id leaves that row as the only
        // one with implicit = 1.
        clearDefaultStmt = c.prepareStatement("UPDATE tip_plata SET implicit = 0");
        setDefaultStmt = c.prepareStatement("UPDATE tip_plata SET implicit = 1 WHERE id = ?");
        selectByCode = c.prepareStatement(COLUMNS + "WHERE cod_ecr = ? ORDER BY id");
        selectByAltCode = c.prepareStatement(COLUMNS + "WHERE cod_alternativ = ? ORDER BY id");
        selectById = c.prepareStatement(COLUMNS + "WHERE id = ?");
        selectAll = c.prepareStatement(COLUMNS + "ORDER BY id");
    }

    /** The current row; a NULL account type or promotion reads as -1. */
    public static PaymentType readTipPlata(ResultSet set) throws SQLException {
        int idTipCont = set.getInt(5);
        // wasNull refers to the last column read, so it must come right after getInt(5). getInt
        // gives 0 for a NULL, so without this check a NULL would read as id 0.
        if (set.wasNull()) {
            idTipCont = -1;
        }
        int idPromo = set.getInt(6);
        if (set.wasNull()) {
            idPromo = -1;
        }
        // A flag is true only for the value 1; 0, 2 or a NULL read as false.
        return new PaymentType(set.getInt(1), set.getString(2), set.getString(3), set.getInt(4) == 1, idTipCont,
                idPromo, set.getInt(7) == 1, set.getInt(8) == 1, set.getInt(9) == 1);
    }

    /** The first payment type, or null when there is none. */
    public PaymentType loadFirst() throws SQLException {
        try (ResultSet set = selectAll.executeQuery()) {
            // selectAll orders by id, so this is the row with the lowest id. The result set is
            // closed here, while the statement stays open for reuse.
            return set.next() ? readTipPlata(set) : null;
        }
    }
}
