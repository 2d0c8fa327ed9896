/*
 * Reads payment types through a shared TipPlataDao and builds the row of payment buttons used
 * while paying an order. It keeps the per-type total labels and the remaining-amount label between
 * calls. The load* methods throw SQLException and leave commit and release to the caller.
 * findByCode, loadByAltCode, findById, findAll and findFirst commit and release themselves, and on
 * an SQLException they log it and return null, or an empty vector from findAll. buildButtonPanel
 * fills labelsByTipId and restLabel, which refreshTotals and clearLabels later rewrite, so it has
 * to run first.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.atreides.utils.plati.db.TipPlataDao;
import ro.deversoft.utils.noarch.Validators;

/**
 * payment types: database access and the payment buttons with their totals
 */
public final class TipPlataService {
    /**
     * One button per enabled payment type, in the order findAll returned them; each
     * buildButtonPanel call replaces the array.
     */
    private JButton tipButtons[];
    private static TipPlataService instance = null;
    /**
     * Maps a payment type id to the label beside its button that shows the amount paid with that
     * type. Entries are added by buildButtonPanel and never removed.
     */
    private Hashtable<Integer, JLabel> labelsByTipId = new Hashtable<Integer, JLabel>();
    /**
     * Shows the amount paid minus the order total. buildButtonPanel replaces it only when at least
     * one type is enabled.
     */
    private JLabel restLabel = new JLabel();
    DbSession dbSession = DbSession.getInstance();

    private TipPlataService() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized TipPlataService getInstance() {
        if (instance == null) {
            instance = new TipPlataService();
        }
        return instance;
    }

    /**
     * Looks up the DAO for a freshly opened handle and registers it under its class name after
     * each miss, repeating until the lookup returns one. Being synchronized, only one caller runs
     * this loop at a time.
     */
    public final synchronized TipPlataDao getDao() {
        DbHandle handle = dbSession.openHandle();
        TipPlataDao dao = null;
        while (dao == null) {
            dao = (TipPlataDao) dbSession.lookupDao(TipPlataDao.class, handle);
            if (dao == null) {
                dbSession.registerDao(TipPlataDao.class.getName(), handle);
            }
        }
        return dao;
    }

    public final PaymentType findByCode(final String code) {
        try {
            // The commit in finally runs after both success and failure, and the session is
            // released even when that commit throws.
            return loadByCode(code);
        }
        catch (SQLException e) {
            Log.logException(this, e);
            return null;
        }
        finally {
            try {
                dbSession.commit();
            }
            catch (SQLException e) {
                Log.logException(this, e);
            }
            dbSession.release();
        }
    }

    /**
     * Binds the code to the prepared selectByCode statement and maps only the first row; no match
     * gives null.
     */
    public final PaymentType loadByCode(final String code) throws SQLException {
        TipPlataDao dao = getDao();
        PaymentType tip = null;
        dao.selectByCode.setString(1, code);
        ResultSet set = dao.selectByCode.executeQuery();
        if (set.next()) {
            tip = TipPlataDao.readTipPlata(set);
        }
        set.close();
        return tip;
    }

    public final PaymentType loadByAltCode(final String code) {
        try {
            TipPlataDao dao = getDao();
            PaymentType tip = null;
            dao.selectByAltCode.setString(1, code);
            ResultSet set = dao.selectByAltCode.executeQuery();
            if (set.next()) {
                tip = TipPlataDao.readTipPlata(set);
            }
            set.close();
            return tip;
        }
        catch (SQLException e) {
            Log.logException(this, e);
            return null;
        }
        finally {
            try {
                dbSession.commit();
            }
            catch (SQLException e) {
                Log.logException(this, e);
            }
            dbSession.release();
        }
    }

    public final PaymentType findById(final int id) {
        final PaymentType tip;
        try {
            tip = loadById(id);
            // Commit runs only when the load succeeded, while release runs either way.
            dbSession.commit();
        }
        catch (SQLException e) {
            Log.logException(this, e);
            return null;
        }
        finally {
            dbSession.release();
        }
        return tip;
    }

    public final PaymentType loadById(final int id) throws SQLException {
        TipPlataDao dao = getDao();
        PaymentType tip = null;
        dao.selectById.setInt(1, id);
        ResultSet set = dao.selectById.executeQuery();
        if (set.next()) {
            tip = TipPlataDao.readTipPlata(set);
        }
        set.close();
        return tip;
    }

    /**
     * Maps every row of selectAll in result order; an empty table gives an empty vector.
     */
    public final Vector<PaymentType> loadAll() throws SQLException {
        TipPlataDao dao = getDao();
        Vector<PaymentType> all = new Vector<PaymentType>();
        ResultSet set = dao.selectAll.executeQuery();
        while (set.next()) {
            all.add(TipPlataDao.readTipPlata(set));
        }
        set.close();
        return all;
    }

    public final Vector<PaymentType> findAll() {
        final Vector<PaymentType> all;
        try {
            all = loadAll();
            dbSession.commit();
        }
        catch (SQLException e) {
            Log.logException(this, e);
            // Callers get an empty vector on failure and can iterate without a null check.
            return new Vector<PaymentType>();
        }
        finally {
            dbSession.release();
        }
        return all;
    }

    public final PaymentType findFirst() {
        try {
            TipPlataDao dao = getDao();
            return dao.loadFirst();
        }
        catch (SQLException e) {
            Log.logException(this, e);
            return null;
        }
        finally {
            try {
                dbSession.commit();
            }
            catch (SQLException e) {
                Log.logException(this, e);
            }
            dbSession.release();
        }
    }

    public final JPanel buildButtonPanel(final OrderContext context, final PaymentContext paymentContext) {
        JPanel buttonpanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridb = new GridBagConstraints();
        gridb.anchor = GridBagConstraints.WEST;
        gridb.fill = GridBagConstraints.NONE;
        gridb.weighty = 1;
        gridb.gridheight = 1;
        gridb.gridwidth = 1;
        gridb.insets = new Insets(2, 2, 2, 2);
        Vector<PaymentType> alltips = findAll();

        Vector<PaymentType> apptips = new Vector<PaymentType>();
        for (PaymentType tip : alltips) {
            // Only types enabled under the livrariTipuriDePlata key get a button.
            if (OrderUtils.isEnabled(tip, "livrariTipuriDePlata")) {
                apptips.add(tip);
            }
        }

        tipButtons = new JButton[apptips.size()];
        if (apptips.size() > 0) {
            // gridx starts at GridBagConstraints.RELATIVE (-1), so this first increment puts the
            // caption in column 0. Each type then takes two columns, total label then button. With
            // two types these are columns 1 to 4, "Rest" goes to 5 and restLabel to 6.
            gridb.gridx++;
            buttonpanel.add(new JLabel("din care: "), gridb);
            int i = 0;
            for (PaymentType tip : apptips) {
                gridb.gridx++;
                JLabel l = new JLabel();
                buttonpanel.add(l, gridb);

                gridb.gridx++;
                JButton tb = new JButton(tip.label);
                // The font size is read from the touch2TipPlataFontSize setting, defaulting to 10,
                // once for each button.
                final int ts = AppConfig.getInstance().getInt("touch2TipPlataFontSize", 10);
                tb.setFont(new Font(null, Font.PLAIN, ts));
                tb.setFocusable(false);
                tb.setMargin(new Insets(1, 1, 1, 1));
                this.tipButtons[i] = tb;
                // A second type with the same id would replace the earlier type's label in the
                // map.
                this.labelsByTipId.put(tip.id, l);
                // Each button gets its own listener, bound to its payment type and the shared
                // payment context.
                tb.addActionListener(new TipPaymentListener(paymentContext, tip));
                buttonpanel.add(tb, gridb);
                i++;
            }

            gridb.gridx++;
            buttonpanel.add(new JLabel("Rest"), gridb);
            gridb.gridx++;
            restLabel = new JLabel("");
            buttonpanel.add(restLabel, gridb);
        }
        return buttonpanel;
    }

    public final void refreshTotals(final Vector<PaymentEntry> payments, final OrderContext context) {
        final Iterator<Integer> iter = labelsByTipId.keySet().iterator();
        double totpaid = 0;
        while (iter.hasNext()) {
            Integer id = iter.next();
            JLabel label = labelsByTipId.get(id);
            // All labels are blanked first, so types without payments show nothing and the sums
            // start fresh.
            label.setText("");
        }
        for (PaymentEntry pay : payments) {
            // Relies on each payment's id having a label registered by buildButtonPanel.
            JLabel label = labelsByTipId.get(pay.id);
            final String text = label.getText();
            // The label text serves as the running sum: it is parsed back and added to. Example:
            // payments of 10 and 5 for one type show 10, then 15.
            if (Validators.correctDouble(text)) {
                final double prevAmount = StringUtils.parseDouble(text);
                label.setText(Formatter.formatAmount(prevAmount + pay.amount));
            }
            else {
                label.setText(Formatter.formatAmount(pay.amount));
            }
            totpaid += pay.amount;
        }
        final double tot = context.data.orderTm.getTotal();
        // Example: 15 paid against a total of 30 gives -15, and 40 paid gives 10.
        final double rest = totpaid - tot;
        restLabel.setText(Formatter.formatAmount(rest));
    }

    /**
     * Blanks every per-type label and the remaining label, and leaves the map unchanged.
     */
    public final void clearLabels() {
        Iterator<JLabel> iter = labelsByTipId.values().iterator();
        while (iter.hasNext()) {
            JLabel lab = iter.next();
            lab.setText("");
        }
        restLabel.setText("");
    }

    /**
     * Turns the tipPlataMapping setting into a map. Pairs are split on ';', each pair into key and
     * value on '=', and the value into a list on '|'. Example: "A=x|y;B=z" maps A to [x, y] and B
     * to [z]. A repeated key keeps the last list.
     */
    public static Map<String, Vector<String>> parseSettings() {
        Map<String, Vector<String>> map = new Hashtable<String, Vector<String>>();
        for (String pair : StringUtils.split(Settings.getInstance().tipPlataMapping, ';')) {
            //key=value(s)
            final Vector<String> splits = StringUtils.split(pair, '=');
            map.put(splits.get(0), StringUtils.split(splits.get(1), '|'));
        }
        return map;
    }
}
