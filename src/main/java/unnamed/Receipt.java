package unnamed;

/** An order (note) of the sales screen, a row of table nota. */
public final class Receipt {
    public int id;
    /**
     * -1 until set; findReceipt overwrites both fields with the row's values.
     */
    public int idClient = -1;
    public int idPromo = -1;
    public long stopTime;
    public double total;
    public boolean printed;
    public boolean invoiced;
    public boolean deleted;

    public boolean isPrinted() {
        return printed;
    }

    public boolean isInvoiced() {
        return invoiced;
    }

    @Override
    public String toString() {
        return "nota " + id;
    }
}
