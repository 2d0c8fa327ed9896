/*
 * Declares the operations of a sale session; SalesSession implements it, where requestClose and
 * setForceTotal change how the current bon and the device total are handled.
 */
package unnamed;

import java.util.Vector;

public interface SaleController {
    void closeSession();

    Vector<SaleItem> getItems();

    void setForceTotal(boolean value);

    void setMessages(Vector<String> messages);

    void setLicensed(boolean isLicensed);

    void reset();

    double parseAmount(String discNormal, int maxDisc, String string);

    void setListener(DialogListener dialogListener);

    void requestClose();

    void printLine(String lineData);

    void flush();

    String readField(String dataId);

    void addItem(SaleItem bonItem);
}
