/*
 * Handles a click on one payment-type button by checking the order, then adding a payment to it.
 * It asks for credentials or a comment when the type requires them and checks a linked client
 * account before adding anything. Each refusal shows an error dialog or just returns, and nothing
 * is added. The amount comes from PaymentUtils.suggestAmount unless the shared keypad holds a
 * valid number. After the payment is stored, the totals are refreshed and the keypad is cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.deversoft.utils.noarch.Validators;

/**
 * adds a payment of the button's type to the current order
 */
final class TipPaymentListener implements ActionListener {
    private PaymentContext ctx;
    private PaymentType tip;

    TipPaymentListener(final PaymentContext context, final PaymentType tip) {
        this.ctx = context;
        this.tip = tip;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        OrderContext current = OrderUtils.contextOf(ctx.orderContext);
        // With no order there is nothing to pay on, so this dialog comes before any credential
        // prompt.
        if (current.data.order == null) {
            DialogUtils.errorDialog(ctx.parent
                , Messages.comandaGoala
                , Messages.nuPotContinua);
            return;
        }

        //user/password, if the payment type asks for it
        Credential authorized = null;
        if (tip.requestPassword) {
            authorized = UserFormatter.getInstance()
                .authenticate(MainFrame.instance, Settings.getInstance()
                    .paymentAuthRight);
        }
        //cancel the action if the authentication failed
        if (tip.requestPassword && authorized == null) {
            return;
        }

        //the client account is only checked if the payment type has one
        int type = tip.id;
        // A value of -1 marks a type with no account type; only types that have one go through the
        // client and balance checks below.
        int idtipcont = tip.idTipCont;
        if (idtipcont != -1) {
            int idclient = ctx.orderContext.order.idClient;
            if (idclient <= 0) {
                DialogUtils.errorDialog(MainFrame.instance, Messages.alegetiUnClient, Messages.nuPotContinua);
                return;
            }
            // Only the first balance returned is examined. An empty vector means the client has no
            // account of this type, and the payment is refused.
            Vector<Balance> bals = ClientService.getInstance().getBalances(idclient, idtipcont);
            if (bals.size() > 0) {
                Balance bal = bals.get(0);
                // A zero balance passes; only a strictly negative one reaches the configuration
                // check.
                if (bal.amount < 0d) {
                    //a negative balance is refused unless the config allows it
                    if (!ctx.orderContext.config.allowNegativeBalance) {
                        DialogUtils.errorDialog(MainFrame.instance, Messages.soldPeMinus, Messages.nuPotContinua);
                        return;
                    }

                }
            }
            else {
                DialogUtils.errorDialog(MainFrame.instance, Messages.contInexistentPtClient, Messages.nuPotContinua);
                return;
            }
        }

        //suggested amount for this payment type; a value typed on the keypad wins
        double amount = PaymentUtils.suggestAmount(ctx.orderContext.order, type
            , ctx.orderContext.orderTm.getTotal(), 0);
        if (Validators.correctDouble(ctx.orderContext.kp.valueS)) {
            amount = ctx.orderContext.kp.value;
        }
        //ask comment
        boolean entered = false;
        String comment = "";
        // The loop runs only when the type requires a comment. On the virtual keypad a null result
        // (cancel) abandons the payment. With the plain dialog, the prompt repeats until
        // Validators.correctString accepts the input.
        while (tip.requestComment && !entered) {
            if (ctx.orderContext.config.useVirtualKeypad) {
                String returned = DialogUtils.virtualKeypadInputDialogNoValueLine(MainFrame.instance
                    , Messages.detalii
                    , false, null);
                if (returned != null) {
                    entered = true;
                    comment = returned;
                }
                else {
                    return;
                }
            }
            else {
                String returned = JOptionPane.showInputDialog(ctx.parent, Messages.detalii, "");
                if (Validators.correctString(returned)) {
                    entered = true;
                    comment = returned;
                }
            }
        }
        //a zero amount needs no balance check
        if (!SystemUtils.isZero(amount) && idtipcont != -1) {
            // The account is checked again here against the final amount, which may have come from
            // the keypad rather than the suggestion.
            Receipt order = ctx.orderContext.order;
            if (order == null) {
                return;
            }
            //the amount may not exceed the account balance minus the configured minimum
            int idclient = order.idClient;
            if (idclient <= 0) {
                DialogUtils.errorDialog(MainFrame.instance, Messages.alegetiUnClient, Messages.nuPotContinua);
                return;
            }
            Vector<Balance> bals = ClientService.getInstance().getBalances(idclient, idtipcont);
            if (bals.size() > 0) {
                Balance bal = bals.get(0);
                // Example: a balance of 100 with a creditLimit of 20 leaves 80 payable, so an
                // amount of 90 is refused and the dialog shows the formatted 80.
                double remainder = bal.amount - Settings.getInstance().creditLimit;
                if (amount > remainder) {
                    DialogUtils.errorDialog(ctx.parent
                        , Formatter.format(Messages.valoareMaximaPlatibila
                            , new String[]{Formatter.formatAmount(remainder)}), Messages.nuPotContinua);
                    return;
                }
            }
            else {
                DialogUtils.errorDialog(MainFrame.instance
                    , Messages.contInexistentPtClient, Messages.nuPotContinua);
                return;
            }
        }

        // When no comment was requested, the comment stays the empty string.
        PaymentEntry pay = new PaymentEntry(type, amount, tip.ecrMapping, tip.label, comment, 0);
        PaymentUtils.addEntry(ctx.orderContext.order, pay);
        // All payments of the order are reloaded after the add, so the totals cover the new entry
        // together with earlier ones.
        Vector<PaymentEntry> payments = PaymentUtils.getEntries(ctx.orderContext.order.id, -1);
        OrderContext refreshed = OrderUtils.contextOf(ctx.orderContext);
        TipPlataService.getInstance().refreshTotals(payments, refreshed);
        // The keypad is cleared only after a successful add; every early return above leaves its
        // value in place.
        ctx.orderContext.kp.clear();
    }
}
