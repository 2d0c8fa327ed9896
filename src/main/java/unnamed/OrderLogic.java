/*
 * Handles the database side of the sales screen: it creates orders and their lines, stores edits,
 * reloads lines with their service names, recomputes the total after the promotion, and marks an
 * order printed. Each change is written at once through the shared DbSession, and several methods
 * also change the Receipt or OrderLine passed in, so the screen sees the new value without
 * reloading. The screen field must be set before applyService, which asks it to refresh.
 */
package unnamed;

import java.util.Vector;

import ro.atreides.nomenclatura.Product;
import ro.atreides.nomenclatura.Sectie;

/** What the sales screen does with its order, on the database. */
public final class OrderLogic {
    public ProductCatalog lookups = ProductCatalog.getInstance();
    private final DbSession db = DbSession.getInstance();
    /** The sales screen whose lines these are. */
    OrderScreen screen;

    /** The services as NamedOption rows (id, name); -1 gives all. */
    public Vector getServices(int id) {
        Vector services = new Vector();
        // The id is bound twice: rows match that id, or every row matches when it is -1.
        for (Object[] row : db.query("SELECT id, denumire FROM serviciu WHERE id = ? OR ? = -1 ORDER BY id", id, id)) {
            NamedOption option = new NamedOption((String) row[1], true, null);
            option.id = ((Number) row[0]).intValue();
            services.add(option);
        }
        return services;
    }

    /** Stores the line's service; the screen shows it on the line at once. */
    public void applyService(OrderLine line) {
        db.update("UPDATE nota_linie SET id_serviciu = ? WHERE id = ?", line.serviceId, line.id);
        // The refresh rereads the lines, so the service name shown comes from the join in
        // getLines.
        screen.refresh();
    }

    /** The sections whose ids are listed. */
    public Vector filterSections(Vector sectii) {
        Vector sections = new Vector();
        // Sections keep the catalog's order, not the order of the id list.
        for (Object o : lookups.getAll()) {
            if (sectii.contains(Integer.valueOf(((Sectie) o).getId()))) {
                sections.add(o);
            }
        }
        return sections;
    }

    public AuthCode findAuthCode(String code) {
        // Only the first matching row is used; no match gives null, and a null code throws on
        // trim.
        for (Object[] row : db.query("SELECT cod, id_client, descriere FROM cod_camera WHERE cod = ?", code.trim())) {
            AuthCode authCode = new AuthCode();
            authCode.code = (String) row[0];
            authCode.clientId = ((Number) row[1]).intValue();
            authCode.description = (String) row[2];
            return authCode;
        }
        return null;
    }

    public Client findClient(int id) {
        // A linear scan that returns null when no client has the id.
        for (Client client : ClientService.getInstance().getClients(false)) {
            if (client.id == id) {
                return client;
            }
        }
        return null;
    }

    /** A receipt for the room code's client. */
    public Receipt createReceipt(AuthCode code) {
        // The receipt is only built in memory, with no id and nothing stored.
        Receipt receipt = new Receipt();
        receipt.idClient = code.clientId;
        return receipt;
    }

    public void assignClient(Receipt order, int idClient, String note) {
        order.idClient = idClient;
        db.update("UPDATE nota SET id_client = ? WHERE id = ?", idClient, order.id);
    }

    public void applyPromo(Receipt order, int idClient, int idPromo) {
        order.idPromo = idPromo;
        db.update("UPDATE nota SET id_promo = ? WHERE id = ?", idPromo, order.id);
    }

    /** Stores the order total: its lines, less the promotion's percent. */
    public void recalculate(Receipt order) {
        // The left joins with COALESCE give 0 for an order with no lines or no promotion, and the
        // aggregate always yields one row; MAX picks the single promotion percent that the join
        // repeats on every line.
        Vector<Object[]> rows = db.query("SELECT COALESCE(SUM(l.cantitate * l.pret), 0), COALESCE(MAX(p.procent), 0)"
                + " FROM nota n LEFT JOIN nota_linie l ON l.id_nota = n.id LEFT JOIN promo p ON p.id = n.id_promo"
                + " WHERE n.id = ?", order.id);
        double sum = ((Number) rows.get(0)[0]).doubleValue();
        double percent = ((Number) rows.get(0)[1]).doubleValue();
        // Lines of 2 x 10 and 1 x 5 sum to 25, and a 10 percent promotion leaves 25 x 90 / 100 =
        // 22.50.
        order.total = MathUtil.round(sum * (100 - percent) / 100, 2);
        db.update("UPDATE nota SET total = ? WHERE id = ?", order.total, order.id);
    }

    public Receipt createOrder() {
        Receipt order = new Receipt();
        order.stopTime = System.currentTimeMillis();
        // Start and stop are both set to now, and the value db.update returns becomes the order
        // id.
        order.id = db.update("INSERT INTO nota (start_time, stop_time) VALUES (?, ?)", order.stopTime, order.stopTime);
        return order;
    }

    /** Adds a line to the order and takes its quantity out of stock (out of the lot, when given). */
    public OrderLine addLine(Receipt order, Product product, double quantity, String lot, StockBatch batch) {
        OrderLine line = new OrderLine();
        line.orderId = order.id;
        line.productId = product.getId();
        line.name = product.getName();
        line.total = quantity;
        line.price = product.getPrice();
        line.lot = lot;
        // -1 marks a line taken from no batch.
        line.lotId = batch == null ? -1 : batch.id;
        line.id = db.update("INSERT INTO nota_linie (id_nota, id_produs, denumire, cantitate, pret, lot, id_lot)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", order.id, line.productId, line.name, quantity, line.price, lot,
                line.lotId);
        // Recorded after the insert, so the line already carries its database id; a negative
        // quantity, as for returns, goes the same way.
        StockService.getInstance().recordSale(line);
        return line;
    }

    /** Stores a line's quantity and returned count. */
    public void saveLine(OrderLine line) {
        // Only quantity and returned count are written; other edits to the line stay in memory.
        db.update("UPDATE nota_linie SET cantitate = ?, returnat = ? WHERE id = ?", line.total, line.returnedCount,
                line.id);
    }

    public Vector getLines(int orderId) {
        Vector lines = new Vector();
        // Lines come back in id order, and a line with no service gets a null service name from
        // the left join.
        for (Object[] row : db.query("SELECT l.id, l.id_produs, l.denumire, l.cantitate, l.pret, l.returnat,"
                + " l.id_serviciu, s.denumire, l.lot, l.id_lot FROM nota_linie l LEFT JOIN serviciu s"
                + " ON s.id = l.id_serviciu WHERE l.id_nota = ? ORDER BY l.id", orderId)) {
            OrderLine line = new OrderLine();
            line.orderId = orderId;
            line.id = ((Number) row[0]).intValue();
            line.productId = ((Number) row[1]).intValue();
            line.name = (String) row[2];
            line.total = ((Number) row[3]).doubleValue();
            line.price = ((Number) row[4]).doubleValue();
            line.returnedCount = ((Number) row[5]).doubleValue();
            line.serviceId = ((Number) row[6]).intValue();
            line.serviceName = (String) row[7];
            line.lot = (String) row[8];
            line.lotId = ((Number) row[9]).intValue();
            lines.add(line);
        }
        return lines;
    }

    public void markPrinted(Receipt order) {
        order.printed = true;
        order.stopTime = System.currentTimeMillis();
        // stop_time moves to the print time, replacing the creation time set in createOrder.
        db.update("UPDATE nota SET tiparita = TRUE, stop_time = ? WHERE id = ?", order.stopTime, order.id);
    }
}
