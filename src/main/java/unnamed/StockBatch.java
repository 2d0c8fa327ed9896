package unnamed;

/** A lot of a product in stock. */
public final class StockBatch {
    public int id;
    public int productId;
    public String code;
    /**
     * Lots from StockService.getBatches always have a quantity above 0.
     */
    public double quantity;
}
