/*
 * Reads sections, categories and products from the database on each call, with no caching, and
 * wraps each row in a nomenclature object. One lazily created instance holds the shared DbSession.
 * Two private helpers build the category and product queries from a WHERE fragment plus bound
 * parameters, and the public finders only supply those fragments.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import ro.atreides.nomenclatura.Categorie;
import ro.atreides.nomenclatura.Product;
import ro.atreides.nomenclatura.Sectie;

/** Sections, categories and products, read from the database. */
public final class ProductCatalog {
    private static ProductCatalog instance;
    private final DbSession db = DbSession.getInstance();

    /**
     * synchronized, so two first callers cannot each create an instance.
     */
    public static synchronized ProductCatalog getInstance() {
        if (instance == null) {
            instance = new ProductCatalog();
        }
        return instance;
    }

    /** The sections. */
    public Vector getAll() {
        Vector sections = new Vector();
        for (Object[] row : db.query("SELECT id, denumire FROM sectie ORDER BY id")) {
            sections.add(new Sectie(((Number) row[0]).intValue(), (String) row[1]));
        }
        return sections;
    }

    private Vector categories(String where, Object... params) {
        Vector categories = new Vector();
        // where is placed into the SQL text while values travel in params; the colour column is
        // read as a packed RGB int.
        for (Object[] row : db.query("SELECT id, denumire, culoare FROM categorie " + where + " ORDER BY id", params)) {
            categories.add(new Categorie(((Number) row[0]).intValue(), (String) row[1],
                    new Color(((Number) row[2]).intValue())));
        }
        return categories;
    }

    /** The categories of a section; -1 gives all. */
    public Vector getSubcategories(int sectieId) {
        // The id is bound twice so that one query serves both cases: with -1 the second test holds
        // for every row.
        return categories("WHERE id_sectie = ? OR ? = -1", sectieId, sectieId);
    }

    /** The categories of the given sections. */
    public Vector getCategories(Vector sectii) {
        Vector categories = new Vector();
        for (Object id : sectii) {
            // Each id must be an Integer; categories are appended in section order, so a repeated
            // id repeats its categories.
            categories.addAll(getSubcategories(((Integer) id).intValue()));
        }
        return categories;
    }

    private Vector products(String where, Object... params) {
        Vector products = new Vector();
        for (Object[] row : db.query("SELECT id, id_categorie, denumire, pret, pe_loturi FROM produs " + where
                + " ORDER BY id", params)) {
            products.add(new Product(((Number) row[0]).intValue(), ((Number) row[1]).intValue(), (String) row[2],
                    ((Number) row[3]).doubleValue(), Boolean.TRUE.equals(row[4])));
        }
        return products;
    }

    public Vector getProductsByCategory(Categorie categorie) {
        return products("WHERE id_categorie = ?", categorie.getId());
    }

    public Vector getProducts() {
        // An empty fragment leaves only ORDER BY, so every product comes back.
        return products("");
    }

    public Product findProduct(int id) {
        Vector found = products("WHERE id = ?", id);
        // null when no product has the id.
        return found.isEmpty() ? null : (Product) found.firstElement();
    }
}
