package unnamed;

/** A client's balance on one account type. */
public final class Balance {
    public int accountTypeId;
    /**
     * Read from sold.suma for the pair client and accountTypeId.
     */
    public double amount;
}
