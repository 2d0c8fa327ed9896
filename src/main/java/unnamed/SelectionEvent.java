package unnamed;

/** What the product grid asks its DataProvider for. */
public enum SelectionEvent {
    /**
     * Renaming a value changes what name() and valueOf() give.
     */
    SECTIE, CATEGORIE, PRODUS, CLICKED
}
