/*
 * Builds the Bronze settings screen: a tab pane holding a payment-type panel, a VAT panel, a units
 * panel and the legal-person report, with a button above it. Each settings panel gets a handler
 * built around this outer panel, and the static getters let such handlers reach the private
 * sub-panels and the tab pane. The button reloads the report before handing it to a tab activator.
 */
package ro.atreides.restaurant.gui.shop;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.atreides.clienti.gui.PersJuridicaReport;
import ro.atreides.utils.plati.TipPlataPanel;
import ro.atreides.utils.tva.TvaPanel;
import unnamed.BronzeAppSelectionHandler;
import unnamed.BronzeTvaSelectionHandler;
import unnamed.BronzeUnitDeleteHandler;
import unnamed.PersJuridicaTabActivator;
import unnamed.UnitOfMeasurePanel;

/** The Bronze shop settings: payment types, VAT, units of measure, legal persons. */
public final class ShopBronzeModificationsPanel extends JPanel {
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Field initializers run in declaration order, so while each handler is built the constructor
     * body has not run yet and the later fields are still null.
     */
    private final TipPlataPanel paymentTypesPanel = new TipPlataPanel(new BronzeAppSelectionHandler(this));
    private final TvaPanel tvaPanel = new TvaPanel(new BronzeTvaSelectionHandler(this));
    private final UnitOfMeasurePanel unitsPanel = new UnitOfMeasurePanel(new BronzeUnitDeleteHandler(this));
    private final PersJuridicaReport persJuridicaReport = new PersJuridicaReport();

    public ShopBronzeModificationsPanel() {
        super(new BorderLayout());
        tabbedPane.addTab("Tipuri de plata", paymentTypesPanel);
        tabbedPane.addTab("TVA", tvaPanel);
        tabbedPane.addTab("Unitati de masura", unitsPanel);
        tabbedPane.addTab("Persoane juridice", persJuridicaReport);
        JButton persJuridice = new JButton("Persoane juridice");
        persJuridice.addActionListener(e -> {
            // Reloading first means the report is up to date by the time its tab is activated.
            persJuridicaReport.reload();
            new PersJuridicaTabActivator(this, persJuridicaReport).activate();
        });
        JPanel buttons = new JPanel();
        buttons.add(persJuridice);
        add(buttons, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }

    public static TipPlataPanel getPaymentTypesPanel(ShopBronzeModificationsPanel panel) {
        return panel.paymentTypesPanel;
    }

    public static TvaPanel getTvaPanel(ShopBronzeModificationsPanel panel) {
        return panel.tvaPanel;
    }

    public static UnitOfMeasurePanel getUnitsPanel(ShopBronzeModificationsPanel panel) {
        return panel.unitsPanel;
    }

    public static JTabbedPane getTabbedPane(ShopBronzeModificationsPanel panel) {
        return panel.tabbedPane;
    }
}
