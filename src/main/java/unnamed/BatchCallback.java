/*
 * Reports a stock batch choice with its quantity, or that none was chosen.
 */
package unnamed;

public interface BatchCallback {
    void onBatchSelected(Double cantitate, StockBatch selected);

    void onNoBatch();
}
