package unnamed;

/** Asks what to do with a product the fiscal printer did not take: 0 retry, 1 cancel the bon, 2 ignore. */
public interface DialogListener {
    int showProductError(Object product);
}
