/*
 * Builds a batch's display label; code A7 gives "lot A7".
 */
package unnamed;

public final class BatchFormatter {

    public static String format(StockBatch batch) {
        return "lot " + batch.code;
    }
}
