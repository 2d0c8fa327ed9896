/*
 * Runs the touch sales screen. The left grid walks from sections to categories to products, and a
 * product click goes to the selection provider; openProduct adds a line with the keypad quantity,
 * creating the order on its first line. After each change, refresh rereads the lines through
 * OrderLogic, recomputes the stored total and updates the payments panel. printBon sends the lines
 * and payments to the ECR session and marks the order printed, while newOrder resets everything
 * for the next customer. As the session's dialog listener, it asks on the Swing thread what to do
 * when the printer rejects a product.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ro.atreides.nomenclatura.Categorie;
import ro.atreides.nomenclatura.Product;
import ro.atreides.nomenclatura.ProductWithColorFromCategory;
import ro.atreides.nomenclatura.Sectie;
import ro.deversoft.utils.noarch.Validators;

/**
 * The touch sales screen: the product grid, the order and preorder tables, the keypad and the
 * payments. It is also the ECR driver's DialogListener.
 */
public final class OrderScreen extends JPanel implements DialogListener {
    Settings config = Settings.getInstance();
    OrderLogic logic = new OrderLogic();
    Receipt order;
    OrderTableModel orderTm = new OrderTableModel();
    VectorTableModel preorderTm = new VectorTableModel(new String[] {"Serviciu", "Precomanda", Messages.cantitate, "Valoare"},
            new OrderLineCells());
    Keypad kp = new Keypad();
    int clientFilter = 0;
    /**
     * Cleared on each new order, together with the payment labels.
     */
    Hashtable fixedPaymentTypesValues = new Hashtable();
    PlatiPanel platiPanel;
    /**
     * Parent of the amount prompt when the virtual keypad is off.
     */
    JComponent main = this;
    /**
     * Section ids parsed in the constructor from the comma-separated config.sectii.
     */
    Vector<Integer> sectii = new Vector<Integer>();
    boolean deleteAllPlateau = AppConfig.getInstance().getBoolean("deleteAllPlateau", false);
    boolean marcajAtPrecomandaAdd = AppConfig.getInstance().getBoolean("marcajAtPrecomandaAdd", false);
    SaleController ecr;
    final JTable orderTable = new JTable(orderTm);
    private final SelectionDataProvider provider = new SelectionDataProvider(this, "touch");
    private final JPanel grid = new JPanel(new GridLayout(0, 3, 4, 4));
    private final JLabel totalLabel = new JLabel();
    private final JPanel dinCare = new JPanel(new BorderLayout());

    public OrderScreen() {
        super(new BorderLayout(4, 4));
        // Set first, so OrderLogic can ask this screen to refresh after applyService.
        logic.screen = this;
        for (String id : StringUtils.split(config.sectii, ',')) {
            // A non-numeric entry throws NumberFormatException and stops construction.
            sectii.add(Integer.valueOf(id));
        }
        orderTable.addMouseListener(new OrderTableClickHandler(this, this));
        // Must exist before reloadPaymentTypes and refresh below, which both call into it.
        platiPanel = new PlatiPanel(new TouchPaymentController(this));

        JButton sections = new JButton("Sectii");
        sections.addActionListener(e -> showRows(provider.getRows(SelectionEvent.SECTIE)));
        JPanel left = new JPanel(new BorderLayout());
        left.add(sections, BorderLayout.NORTH);
        JPanel gridTop = new JPanel(new BorderLayout());
        // Kept at NORTH so the buttons keep their preferred height instead of stretching over the
        // scroll area.
        gridTop.add(grid, BorderLayout.NORTH);
        left.add(new JScrollPane(gridTop), BorderLayout.CENTER);
        left.setPreferredSize(new Dimension(320, 0));

        // Two rows of equal height: the order table above, the preorder table below.
        JPanel center = new JPanel(new GridLayout(2, 1));
        center.add(new JScrollPane(orderTable));
        center.add(new JScrollPane(new JTable(preorderTm)));
        JPanel centerAll = new JPanel(new BorderLayout());
        centerAll.add(center, BorderLayout.CENTER);
        centerAll.add(totalLabel, BorderLayout.SOUTH);

        JButton newOrder = new JButton("Comanda noua");
        newOrder.addActionListener(e -> newOrder());
        JButton bon = new JButton("Bon fiscal");
        bon.addActionListener(e -> printBon());
        JPanel actions = new JPanel(new GridLayout(1, 2, 4, 4));
        actions.add(newOrder);
        actions.add(bon);
        JPanel right = new JPanel(new BorderLayout());
        right.add(kp, BorderLayout.CENTER);
        right.add(actions, BorderLayout.SOUTH);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(platiPanel, BorderLayout.CENTER);
        bottom.add(dinCare, BorderLayout.SOUTH);

        add(left, BorderLayout.WEST);
        add(centerAll, BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
        // Starts the grid at the section level, then shows the order, which is empty while there
        // is none.
        reloadPaymentTypes();
        showRows(provider.getRows(SelectionEvent.SECTIE));
        refresh();
    }

    /** The payment buttons again, from the stored payment types. */
    void reloadPaymentTypes() {
        // The old button panel is removed before the new one is built, so buttons never double up.
        dinCare.removeAll();
        dinCare.add(TipPlataService.getInstance().buildButtonPanel(OrderUtils.contextOf(this),
                new PaymentContext(this, this)));
        platiPanel.reload();
        revalidate();
    }

    /** Fills the grid: a button for each section, category or product. */
    private void showRows(Vector rows) {
        grid.removeAll();
        for (Object row : rows) {
            JButton button = new JButton(row.toString());
            // Categories are colored only when config.colorizeProducts is set; products with a
            // category color always are.
            if (row instanceof Categorie && config.colorizeProducts) {
                button.setBackground(((Categorie) row).getColor());
            } else if (row instanceof ProductWithColorFromCategory) {
                button.setBackground(((ProductWithColorFromCategory) row).getColor());
            }
            button.addActionListener(e -> {
                // A section opens its categories and a category its products; anything else goes
                // to the provider as a click, and the rows it returns are not shown.
                if (row instanceof Sectie) {
                    showRows(provider.getRows(SelectionEvent.CATEGORIE, row));
                } else if (row instanceof Categorie) {
                    showRows(provider.getRows(SelectionEvent.PRODUS, row));
                } else {
                    provider.getRows(SelectionEvent.CLICKED, row);
                }
            });
            grid.add(button);
        }
        grid.revalidate();
        grid.repaint();
    }

    /** Adds the product: the quantity typed on the keypad, else 1; a product kept by lots asks its lot. */
    void openProduct(Product p, Component parent) {
        // Typing 2 before the click adds 2, and with nothing valid typed it adds 1; the keypad is
        // cleared either way, so the next product starts fresh.
        double quantity = Validators.correctDouble(kp.valueS) ? kp.value : 1;
        kp.clear();
        if (p.isByLots()) {
            // The batch dialog offers the product's lots and is handed a callback holding this
            // screen, the product and the quantity.
            StockBatchDialog.choose(StockService.getInstance().getBatches(p.getId()), quantity,
                    new StockBatchCallback(this, p, quantity, parent));
        } else {
            addStockLine(p, quantity, quantity, parent, "", null);
        }
    }

    /** Adds a line of cantitate; the first line creates the order. */
    void addStockLine(Product p, double quantity, double cantitate, Component parent, String lot, StockBatch batch) {
        // The order row is created only with the first line, so an empty screen has no stored
        // order.
        if (order == null) {
            order = logic.createOrder();
        }
        logic.addLine(order, p, cantitate, lot, batch);
        refresh();
    }

    /** Asks the quantity to return: [quantity, quantity to take off the line]; null when cancelled. */
    double[] computeReturn(OrderLine line) {
        Double quantity = promptAmount(line.total, Messages.cantitateRetur);
        // Both entries are the typed quantity.
        return quantity == null ? null : new double[] {quantity.doubleValue(), quantity.doubleValue()};
    }

    void applyReturn(double retur, Component parent, OrderLine line) {
        // Finds the line's row in the table; indexOf gives -1 when the line is not there.
        applyReturn(retur, parent, line, orderTm.data.indexOf(line), false);
    }

    /** Records the return on the line. */
    void applyReturn(double retur, Component parent, OrderLine line, int row, boolean partial) {
        // Rounding to 3 decimals keeps 2.5 minus 1 at exactly 1.5; the returned count grows by the
        // same amount, and only these two values are stored.
        line.total = MathUtil.round(line.total - retur, 3);
        line.returnedCount += retur;
        logic.saveLine(line);
    }

    /** A line of the product with the returned quantity, negative. */
    void addReturnedProduct(Product p, double cantitate, Component parent) {
        // The negative quantity makes the line's value negative: returning 1 at 12.50 adds a
        // -12.50 line. An order must already exist.
        logic.addLine(order, p, -cantitate, "", null);
        // The lines are reread so the new line appears with its database id.
        orderTm.data = logic.getLines(order.id);
    }

    void updateTotals() {
        if (order != null) {
            // The stored total is recomputed first, and the label then reads it, showing 0.00 when
            // there is no order.
            logic.recalculate(order);
        }
        totalLabel.setText("Total: " + Formatter.formatAmount(orderTm.getTotal()));
    }

    void addToPreorder(OrderLine line) {
        preorderTm.data.add(line);
        preorderTm.fireTableDataChanged();
    }

    /** The order again from the database: its lines, total and payments. */
    void refresh() {
        // With no order, the table is emptied.
        orderTm.setRows(order == null ? new Vector() : logic.getLines(order.id));
        updateTotals();
        platiPanel.refresh();
    }

    /** Clears the screen for the next order. */
    void newOrder() {
        // Cleared first, so the refresh below shows an empty order.
        order = null;
        kp.clear();
        preorderTm.setRows(new Vector());
        fixedPaymentTypesValues.clear();
        TipPlataService.getInstance().clearLabels();
        platiPanel.setRest(null);
        reloadPaymentTypes();
        showRows(provider.getRows(SelectionEvent.SECTIE));
        refresh();
    }

    /** Hands the order to the ECR: a product item a line and a total item a payment; then it is printed. */
    void printBon() {
        // With no order, an error is shown and nothing is sent.
        if (order == null) {
            DialogUtils.errorDialog(this, Messages.comandaGoala, Messages.nuPotContinua);
            return;
        }
        for (Object o : orderTm.data) {
            OrderLine line = (OrderLine) o;
            // Each line goes out with its price and quantity, then each payment with its printer
            // mapping; flush sends them before the order is marked printed.
            ecr.addItem(EcrCommands.product(line.name, line.price, line.total, line.name));
        }
        for (PaymentEntry payment : PaymentUtils.getEntries(order.id, -1)) {
            ecr.addItem(EcrCommands.payment(payment.ecrMapping, payment.amount, payment));
        }
        ecr.flush();
        logic.markPrinted(order);
    }

    /** The amount, offered with due; null when cancelled. */
    Double promptAmount(double due, String label) {
        String text = config.useVirtualKeypad
                ? DialogUtils.virtualKeypadInputDialogNoValueLine(MainFrame.instance, label, false,
                        Formatter.formatAmount(due))
                : JOptionPane.showInputDialog(main, label, Formatter.formatAmount(due));
        // The trimmed text becomes the amount, and text that Validators.correctDouble rejects
        // gives null.
        return Validators.correctDouble(text) ? Double.valueOf(text.trim()) : null;
    }

    /** The entry number of a payment: the split-bill client it belongs to. */
    static int paymentCountFor(int clientFilter) {
        // Returns its argument unchanged.
        return clientFilter;
    }

    /** 0 retry, 1 cancel the bon, 2 ignore the product; asked on the Swing thread. */
    @Override
    public int showProductError(Object product) {
        // An array cell lets the lambda store the answer; it starts at 0, which means retry.
        int[] answer = {0};
        Runnable ask = () -> answer[0] = JOptionPane.showOptionDialog(MainFrame.instance,
                Formatter.format(Messages.eroareCasaMarcat, new String[] {String.valueOf(product)}), "Casa de marcat",
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null,
                new Object[] {"Reincearca", "Anuleaza bonul", "Ignora produsul"}, "Reincearca");
        try {
            // On the Swing thread the question is asked directly, because invokeAndWait cannot be
            // called from that thread; from any other thread it waits on invokeAndWait.
            if (EventQueue.isDispatchThread()) {
                ask.run();
            } else {
                EventQueue.invokeAndWait(ask);
            }
        } catch (Exception e) {
            Log.logException(this, e);
        }
        // Closing the dialog gives -1 and a failed ask leaves 0, so both count as retry.
        return Math.max(0, answer[0]);
    }

    /** The order's lines: service, product (and lot), quantity, value. */
    final class OrderTableModel extends VectorTableModel {
        OrderTableModel() {
            super(new String[] {"Serviciu", "Produs", Messages.cantitate, "Valoare"}, new OrderLineCells());
        }

        OrderLine getLine(int row) {
            return (OrderLine) getRow(row);
        }

        double getTotal() {
            // The stored order total, after its promotion, rather than the sum of the rows.
            return order == null ? 0 : order.total;
        }
    }

    static final class OrderLineCells implements TableModelBase {
        @Override
        public Object getValueAt(int row, int column, Vector rows) {
            OrderLine line = (OrderLine) rows.elementAt(row);
            switch (column) {
                case 0:
                    return line.serviceName == null ? "" : line.serviceName;
                case 1:
                    // The lot is appended in brackets, as in Apa (L12), when
                    // Validators.correctString accepts it.
                    return line.name + (Validators.correctString(line.lot) ? " (" + line.lot + ")" : "");
                case 2:
                    return line.total;
                default:
                    // The value column is quantity times price: 2 x 12.50 shows 25.00.
                    return Formatter.formatAmount(line.total * line.price);
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Cells are read-only, so writes are ignored.
         */
        @Override
        public void setValueAt(Object value, int row, int column, Vector rows) {
        }
    }
}
