/*
 * Builds the Lite settings screen: tabs for payment types, prices and stock input, with a button
 * that hands the prices report to a tab activator. The prices report's selection handler is built
 * with both this panel and the stock input panel.
 */
package ro.atreides.restaurant.gui.shop;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.atreides.restaurant.gui.admin.prices.PricesReport;
import ro.atreides.stocks.gui.StockInput;
import ro.atreides.utils.plati.TipPlataPanel;
import unnamed.LiteAppSelectionHandler;
import unnamed.LitePricesTabActivator;
import unnamed.LiteStockInputHandler;

/** The Lite shop settings: payment types, prices, stock input. */
public final class ShopLiteModificationsPanel extends JPanel {
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final TipPlataPanel paymentTypesPanel = new TipPlataPanel(new LiteAppSelectionHandler(this));
    /**
     * This field must stay declared before pricesReport, whose initializer reads it; a forward
     * reference there would not compile.
     */
    private final StockInput stockInput = new StockInput();
    private final PricesReport pricesReport = new PricesReport(new LiteStockInputHandler(this, stockInput));

    public ShopLiteModificationsPanel() {
        super(new BorderLayout());
        tabbedPane.addTab("Tipuri de plata", paymentTypesPanel);
        tabbedPane.addTab("Preturi", pricesReport);
        tabbedPane.addTab("Intrare stoc", stockInput);
        JButton prices = new JButton("Preturi");
        prices.addActionListener(e -> new LitePricesTabActivator(this, pricesReport).activate());
        JPanel buttons = new JPanel();
        buttons.add(prices);
        add(buttons, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }

    public static TipPlataPanel getPaymentTypesPanel(ShopLiteModificationsPanel panel) {
        return panel.paymentTypesPanel;
    }

    public static JTabbedPane getTabbedPane(ShopLiteModificationsPanel panel) {
        return panel.tabbedPane;
    }
}
