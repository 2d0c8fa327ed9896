/*
 * Holds one receipt's item vector together with three results that the cash register reports once
 * the receipt is handled. These three stay null until their setters run.
 */
package ro.atreides.ecr.datecs.nativeImpl;

import java.util.Vector;

import unnamed.BonStatus;

/**
 * One fiscal receipt waiting for the ECR: its items and, once handled, what the device said.
 */
public final class Bon {
    private Vector products;
    private BonStatus casaExplain;
    private String casaBon;
    private String casaZ;

    public Bon(Vector products) {
        // The vector is kept, not copied, so getProducts returns the caller's own vector.
        this.products = products;
    }

    public Vector getProducts() {
        return products;
    }

    /** The items, one a line. */
    public String getSource() {
        // Each item's toString is followed by a newline: items a and b give "a\nb\n", and no items
        // give an empty string.
        StringBuilder text = new StringBuilder();
        for (Object item : products) {
            text.append(item).append('\n');
        }
        return text.toString();
    }

    public BonStatus getCasaExplain() {
        return casaExplain;
    }

    public void setCasaExplain(BonStatus casaExplain) {
        this.casaExplain = casaExplain;
    }

    public String getCasaBon() {
        return casaBon;
    }

    public void setCasaBon(String casaBon) {
        this.casaBon = casaBon;
    }

    public String getCasaZ() {
        return casaZ;
    }

    public void setCasaZ(String casaZ) {
        this.casaZ = casaZ;
    }
}
