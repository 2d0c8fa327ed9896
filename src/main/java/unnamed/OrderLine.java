package unnamed;

/** A line of an order; total is its quantity. */
public final class OrderLine {
    public int id;
    public int orderId;
    public int productId;
    public String name;
    /**
     * A quantity, not money. The row value is total times price.
     */
    public double total;
    public double price;
    public double returnedCount;
    /**
     * -1 means no service is set. lotId uses -1 the same way for no lot.
     */
    public int serviceId = -1;
    public String serviceName;
    public String lot;
    public int lotId = -1;

    @Override
    public String toString() {
        return name;
    }
}
