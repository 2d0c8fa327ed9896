package unnamed;

/**
 * Payment-type filtering from a settings key, and the context for an order screen.
 */
public final class OrderUtils {

    /** The setting key lists the ids of the payment types to show; empty or missing shows every type. */
    public static boolean isEnabled(PaymentType t, String key) {
        java.util.Vector<String> ids = StringUtils.split(AppConfig.getInstance().getString(key, ""), ',');
        // A type matches only when its id, as decimal text, is in the list; a list holding "3"
        // enables type 3.
        return ids.isEmpty() || ids.contains(String.valueOf(t.id));
    }

    public static OrderContext contextOf(OrderScreen screen) {
        return new OrderContext(screen);
    }
}
