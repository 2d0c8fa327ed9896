package unnamed;

/** A row of the notes report. */
public final class NoteEntry {
    public int receiptId;
    public String date;
    public String client;
    public double total;

    @Override
    public String toString() {
        // The amount always has two decimals and a dot.
        return receiptId + " " + date + " " + client + " " + Formatter.formatAmount(total);
    }
}
