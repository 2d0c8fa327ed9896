/*
 * Hears row selections, and row actions with their source, action and row.
 */
package unnamed;

public interface SelectionListener {
    void onSelected(Object rowObject);

    void onAction(Object source, Object action, int row);
}
