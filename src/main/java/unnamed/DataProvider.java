package unnamed;

import java.util.Vector;

/** Gives the rows of a selection grid. */
public abstract class DataProvider {
    public final String id;

    protected DataProvider(String id) {
        this.id = id;
    }

    /**
     * Raw Vector: each subclass and its grid decide the row type.
     */
    public abstract Vector getRows(SelectionEvent event, Object... params);
}
