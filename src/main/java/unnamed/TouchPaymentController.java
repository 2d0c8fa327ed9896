/*
 * Runs the payment flow of the touch OrderScreen. handlePayment checks the chosen type against
 * earlier payments, asks for a credential and, for account types, a client and balance check. It
 * then gets the amount through processPayment, asks for a comment, checks the credit limit, and
 * finishes with addPayment and refreshOrder. Payments belong to the screen's current order and
 * clientFilter, and without an order nothing is recorded. Split-payment settings are cached per
 * order id.
 */
package unnamed;

import java.awt.Component;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import ro.deversoft.utils.noarch.Validators;

final class TouchPaymentController implements PaymentController
{
	/**
	 * Parsed payment-type settings by order id. Entries are added on the first processPayment for
	 * an order and are never removed here.
	 */
	private Map<Integer, Map<String, Vector<String>>> paymentsByOrder;
	private OrderScreen orderScreen;

	TouchPaymentController(OrderScreen orderScreen)
	{
		this.orderScreen = orderScreen;
		paymentsByOrder = new Hashtable();
	}

	@Override
	public final void handlePayment(PaymentType paymentType, Component component)
	{
		// Every payment already on the order must match the new type in whether its ecrMapping is
		// a valid string. A mismatch, such as a mapped type after an unmapped one, shows an error
		// and stops.
		Vector<PaymentEntry> payments = getPayments();
		for (PaymentEntry paymentEntry : payments)
		{
			if (Validators.correctString(paymentEntry.ecrMapping) != Validators
					.correctString(paymentType.ecrMapping))
			{
				String errorMessage = Formatter.format(Messages.tipDePlataIncompatibil, new String[] {
						paymentType.label, paymentEntry.typeName });
				DialogUtils.errorDialog(component, errorMessage, Messages.nuPotContinua);
				return;
			}
		}

		Credential credential = null;
		// A type that needs a password requires a credential, and cancelling stops the payment.
		// The thread pauses 500 ms after the dialog and ignores an interrupt.
		if (paymentType.requestPassword)
		{
			credential = UserFormatter.getInstance().requestCredential(MainFrame.instance,
					Settings.getInstance().defaultUser);
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (paymentType.requestPassword && credential == null)
			return;

		// By default the client comes from the order. For an account type, where idTipCont is not
		// -1, the client is chosen again through the auth code. It must be positive and have a
		// balance for that account, and that balance may not be negative unless
		// allowNegativeBalance is set.
		int idClient = selectClient(false);
		int idContCode = paymentType.idTipCont;

		if (idContCode != -1)
		{
			idClient = selectClient(true);
			Vector<Balance> balances = ClientService.getInstance().getBalances(idClient, idContCode);
			if (idClient <= 0)
			{
				DialogUtils.errorDialog(MainFrame.instance, Messages.alegetiUnClient, Messages.nuPotContinua);
				return;
			}
			if (balances.size() <= 0)
			{
				DialogUtils.errorDialog(MainFrame.instance, Messages.contInexistentPtClient, Messages.nuPotContinua);
				return;
			}
			Balance balance = balances.get(0);
			if (balance.amount < 0D && !Settings.getInstance().allowNegativeBalance)
			{
				DialogUtils.errorDialog(MainFrame.instance, Messages.soldPeMinus, Messages.nuPotContinua);
				return;
			}
		}
		// A null amount means the user cancelled or there is no order, so nothing is recorded.
		Double payedDouble = processPayment(paymentType);
		if (payedDouble == null)
			return;
		boolean entered = false;
		String descriere = "";

		// The prompt repeats until a comment is entered, and zero payments skip it.
		while (paymentType.requestComment && !entered && !SystemUtils.isZero(payedDouble))
		{
			// With the virtual keypad a null answer aborts the payment, and any other text, even
			// empty, is accepted. With JOptionPane only a valid string ends the loop.
			if (Settings.getInstance().useVirtualKeypad)
			{
				String s;
				if ((s = DialogUtils.virtualKeypadInputDialogNoValueLine(MainFrame.instance, Messages.detalii, false,
						null)) == null)
					return;
				descriere = s;
				entered = true;
			}
			else
			{
				String s;
				if (Validators.correctString(s = JOptionPane.showInputDialog(component, Messages.detalii, "")))
				{
					descriere = s;
					entered = true;
				}
			}
		}

		// The balance is read again once the amount is known. The payment may not exceed the
		// balance minus creditLimit: a balance of 100 with a limit of 20 allows at most 80.
		if (!SystemUtils.isZero(payedDouble) && idContCode != -1)
		{
			Vector<Balance> balances = ClientService.getInstance().getBalances(idClient, idContCode);
			if (balances.size() <= 0)
			{
				DialogUtils.errorDialog(MainFrame.instance, Messages.contInexistentPtClient, Messages.nuPotContinua);
				return;
			}
			Balance b = balances.get(0);
			double limCred = Settings.getInstance().creditLimit;
			double allowed = b.amount - limCred;
			if (payedDouble > allowed)
			{
				String msg = Formatter.format(Messages.valoareMaximaPlatibila, new String[] { Formatter.formatAmount(allowed) });
				DialogUtils.errorDialog(component, msg, Messages.nuPotContinua);
				return;
			}
		}
		addPayment(paymentType, payedDouble, descriere);
		refreshOrder();
	}

	@Override
	public final int getLayoutType()
	{
		return 1;
	}

	@Override
	public final boolean isVisibleInTouch()
	{
		return true;
	}

	@Override
	public final int getFontSize()
	{
		// The font size comes from the touch2TipPlataFontSize key, with 10 passed as the default.
		return AppConfig.getInstance().getInt("touch2TipPlataFontSize", 10);
	}

	@Override
	public final boolean isApplicable(PaymentType t)
	{
		return OrderUtils.isEnabled(t, "touch2TipuriDePlata");
	}

	@Override
	public final void refreshOrder()
	{
		orderScreen.kp.clear();
		orderScreen.refresh();
	}

	@Override
	public final boolean hasOrder()
	{
		return orderScreen.order != null;
	}

	@Override
	public final int selectClient(boolean isAuthCodeEnabled)
	{
		// When the auth code is not requested, by argument or by setting, the order's client is
		// used, or -1 when there is no order.
		if (!isAuthCodeEnabled || !Settings.getInstance().authCodeEnabled)
		{
			if (orderScreen.order != null)
				return orderScreen.order.idClient;
			else
				return -1;
		}
		else
		{
			AuthCodeDialog dialog = new AuthCodeDialog(MainFrame.instance, Settings.getInstance().cameraSetting);
			dialog.setVisible(true);
			orderScreen.main.requestFocus();
			String cod;
			if (Validators.correctString(cod = dialog.codAutentificare))
			{
				AuthCode cc;
				// The user confirms a known code, shown with the client name and code description,
				// and a receipt is then created from it. A positive client id on that receipt is
				// assigned to the order. That id is returned even when it is not positive; every
				// other path returns -1.
				if ((cc = orderScreen.logic.findAuthCode(cod)) != null)
				{
					String numeClient = orderScreen.logic.findClient(cc.clientId).name;
					String mesaj = Formatter.format(Messages.atiAlesCamera, new String[] { numeClient, cc.description });
					if (DialogUtils.confirmDialog(orderScreen.main, mesaj, Messages.confirmare))
					{
						Receipt receipt;
						if ((receipt = orderScreen.logic.createReceipt(cc)) != null)
						{
							int idClient;
							if ((idClient = receipt.idClient) > 0)
							{
								orderScreen.logic.assignClient(orderScreen.order, idClient, "");
								orderScreen.refresh();
							}
							return idClient;
						}
					}
				}
				else
				{
					DialogUtils.errorDialog(orderScreen.main, Messages.operatieEsuata, Messages.operatieEsuata);
				}
			}
			else
			{
				DialogUtils.errorDialog(orderScreen.main, Messages.codIncorect, Messages.nuPotContinua);
			}
			return -1;
		}
	}

	@Override
	public final Vector<PaymentEntry> getPayments()
	{
		if (orderScreen.order != null)
			return PaymentUtils.getEntries(orderScreen.order.id,
					orderScreen.clientFilter);
		return new Vector();
	}

	@Override
	public final void addPayment(PaymentType paymentType, double suma, String descriere)
	{
		if (orderScreen.order != null)
		{
			// The entry number comes from clientFilter. Without an order, nothing is recorded or
			// posted.
			int paymentNum = OrderScreen.paymentCountFor(orderScreen.clientFilter);
			PaymentEntry pe = new PaymentEntry(paymentType.id, suma, paymentType.ecrMapping, paymentType.label,
					descriere, paymentNum);
			PaymentUtils.addEntry(orderScreen.order, pe);
			Log.info(this, "Adaugat plata " + pe + " la order " + orderScreen.order);
			PaymentUtils.getEventBus().post(new OrderEvent(EventType.PAYMENT, pe));
		}
	}

	@Override
	public final Double processPayment(PaymentType paymentType)
	{
		if (orderScreen.order != null)
		{
			// A promo-linked type applies its promotion to the order's client and recalculates
			// before any amount is asked, refreshing the screen after each step.
			if (paymentType.idPromo > 0)
			{
				orderScreen.logic.applyPromo(orderScreen.order, orderScreen.order.idClient, paymentType.idPromo);
				orderScreen.refresh();
				orderScreen.logic.recalculate(orderScreen.order);
				orderScreen.refresh();
			}

			int orderId = orderScreen.order.id;
			// Split settings are parsed once per order id and reused for later payments on the
			// same order.
			Map<String, Vector<String>> paymentTypeSettings = paymentsByOrder.get(orderId);
			if (paymentTypeSettings == null)
			{
				paymentTypeSettings = TipPlataService.parseSettings();
				paymentsByOrder.put(orderId, paymentTypeSettings);
			}
			String paymentTypeName = paymentType.label;
			// Types listed in the settings use the split dialog. Its values are sorted with
			// numbers first, the values last chosen for this type are passed in and saved back
			// afterwards, and the dialog total is the amount paid.
			if (paymentTypeSettings.containsKey(paymentTypeName))
			{
				Vector<String> possibleValues = paymentTypeSettings.get(paymentTypeName);
				Collections.sort(possibleValues, new NumericAwareStringComparator());
				Map fixedPaymentTypeValues = (Map) orderScreen.fixedPaymentTypesValues.get(paymentTypeName);
				PaymentSplitDialog splitPanel = new PaymentSplitDialog(possibleValues, fixedPaymentTypeValues);
				JDialog jDialog = DialogUtils.getJDialog(splitPanel, MainFrame.instance, paymentTypeName, 1.5);
				splitPanel.parent = jDialog;
				jDialog.pack();
				jDialog.setVisible(true);
				Map resultMap = splitPanel.resultMap;
				double total = splitPanel.total;
				orderScreen.fixedPaymentTypesValues.put(paymentTypeName, resultMap);
				// The rest is what this type paid before plus the dialog total, minus the
				// remaining sum, each rounded to cents. For example, remaining 50, paid 0 and
				// total 60 give a rest of 10. A payment-document type with a rest only gets a
				// warning, and the total is still returned.
				double remaining = PaymentUtils.getEventBus().getRemaining(orderScreen.order,
						orderScreen.clientFilter);
				remaining = MathUtil.round(remaining, 2);
				double paidBefore = PaymentUtils.getPaidByType(
						orderScreen.order, orderScreen.clientFilter,
						paymentType.id);
				paidBefore = MathUtil.round(paidBefore, 2);
				paidBefore += total;
				if (paidBefore > remaining && paymentType.documentDePlata)
				{
					String m = "\"" + paymentType.label
							+ "\" NU permite rest ! Verificati platile sau adaugati produse, de valoarea restului !";
					DialogUtils.errorDialog(splitPanel, m, Messages.atentie);
				}
				double rest = paidBefore - remaining;
				rest = MathUtil.round(rest, 2);
				orderScreen.platiPanel.setRest(rest);
				return total;
			}
			double remaining = PaymentUtils.getEventBus().getRemaining(orderScreen.order,
					orderScreen.clientFilter);
			remaining = MathUtil.round(remaining, 2);
			double headerValue = PaymentUtils.calculateDue(
					orderScreen.order, paymentType.id, remaining,
					orderScreen.clientFilter);
			headerValue = MathUtil.round(headerValue, 2);
			Double ret = orderScreen.promptAmount(headerValue, paymentType.label);
			if (ret == null)
				return null;
			double payed = ret;
			// The rest is paid minus due. It is hidden when it equals minus the remaining sum, as
			// when 0 is entered against a due equal to the remaining sum. Overpaying is capped at
			// the due amount unless the type is a payment document: a due of 40 with 50 entered
			// shows a rest of 10 and returns 40.
			double rest = payed - headerValue;
			if (rest != -remaining)
				orderScreen.platiPanel.setRest(rest);
			else
				orderScreen.platiPanel.setRest(null);
			if (payed > headerValue)
				if (!paymentType.documentDePlata)
					payed = headerValue;
			return payed;
		}
		else
		{
			return null;
		}
	}
}
