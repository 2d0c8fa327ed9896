/*
 * Plain mutable record of one payment line: its type id, names, text, two amounts and a count,
 * with a readable summary for logs.
 */
package unnamed;

public final class PaymentEntry {

    public int id;
    public String typeName;
    public String ecrMapping;
    public String text;
    public double amount;
    public double secondAmount;
    public int paymentCount = 0;

    public PaymentEntry(int id,
                        double amount,
                        String ecrMapping,
                        String typeName,
                        String text,
                        int paymentCount) {
        // The six-argument form sets the second amount equal to the first; an amount of 50.0 gives
        // a secondAmount of 50.0.
        this(id, amount, ecrMapping, typeName, text, paymentCount, amount);
    }

    public PaymentEntry(int id,
                        double amount,
                        String ecrMapping,
                        String typeName,
                        String text,
                        int paymentCount,
                        double secondAmount) {
        this.id = id;
        this.amount = amount;
        this.ecrMapping = ecrMapping;
        this.typeName = typeName;
        this.text = text;
        this.paymentCount = paymentCount;
        this.secondAmount = secondAmount;
    }

    @Override
    public final String toString() {
        // The summary shows the type name, the ECR mapping and the first amount only.
        return "nume tip plata : " + this.typeName + " ecrMapping : " + this.ecrMapping + " suma : " + this.amount;
    }

}
