/*
 * Handles mouse presses on the order table of an OrderScreen and acts on the order line under the
 * pointer, depending on the clicked column. Column 0 assigns a service to the line, column 2
 * performs a return and column 3 moves the line to the preorder. Presses on other columns do
 * nothing. All state it reads and changes belongs to the shared OrderScreen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

import ro.atreides.nomenclatura.Product;

final class OrderTableClickHandler extends MouseAdapter
{
	private Component component;
	private OrderScreen orderScreen;

	OrderTableClickHandler(OrderScreen orderScreen, Component component)
	{
		this.orderScreen = orderScreen;
		this.component = component;
	}

	@Override
	public final void mousePressed(MouseEvent event)
	{
		JTable orderTable = (JTable) event.getSource();
		Point point = event.getPoint();
		int idx;
		// rowAtPoint gives -1 when no row is under the pointer, so such presses end before any
		// line is fetched.
		if ((idx = orderTable.rowAtPoint(point)) == -1)
			return;
		OrderLine line = orderScreen.orderTm.getLine(idx);
		switch (orderTable.columnAtPoint(point))
		{
		case 0:
			Vector services = orderScreen.logic.getServices(-1);
			// With no services offered the press does nothing. Otherwise the id read from a new
			// ServiceChoice is stored on the line and applied through the screen logic.
			if (services.size() > 0)
			{
				ServiceChoice serviceChoice = new ServiceChoice(services);
				int serviceId = serviceChoice.idServire;
				line.serviceId = serviceId;
				orderScreen.logic.applyService(line);
				return;
			}
			break;
		// Returns are refused once the order is printed or invoiced, unless config.allowAfterNote
		// permits them. They are skipped when returnEnabled is off or computeReturn gives null.
		case 2:
			// handle return
			if (orderScreen.order != null && (orderScreen.order.isPrinted() || orderScreen.order.isInvoiced())
					&& !orderScreen.config.allowAfterNote)
			{
				DialogUtils.errorDialog(component, Messages.nuPutetiEfectuaReturDupaNota, Messages.nuPotContinua);
				return;
			}
			if (!orderScreen.config.returnEnabled)
				break;
			double lineTotal = line.total;
			// computeReturn yields an array of quantity at index 0 and return amount at index 1.
			double[] cantRetur = orderScreen.computeReturn(line);
			if (cantRetur == null)
				break;
			double retur = cantRetur[1];
			double cantitate = cantRetur[0];
			// A quantity above the line total caps the amount at that total and adds a returned
			// product below. For example, total 3 and quantity 5 set retur to 3 and then add the
			// product with quantity 5.
			if (cantitate > lineTotal)
				retur = lineTotal;
			if (retur != 0)
			{
				// A line already partly returned uses the short applyReturn form when
				// deleteAllPlateau is set. Otherwise the row index and whether the quantity is
				// below the line total are passed too. Each non-zero return is then posted as a
				// SALE_RETUR event that maps the line to the amount.
				if (line.returnedCount > 0 && orderScreen.deleteAllPlateau)
					orderScreen.applyReturn(retur, component, line);
				else
					orderScreen.applyReturn(retur, component, line, idx, cantitate < lineTotal);
				Hashtable modifications = new Hashtable();
				modifications.put(line, retur);
				PaymentUtils.getEventBus().post(new OrderEvent(EventType.SALE_RETUR, modifications));
			}
			if (cantitate > lineTotal)
			{
				Product returnProduct = ProductCatalog.getInstance().findProduct(line.productId);
				orderScreen.addReturnedProduct(returnProduct, cantitate, component);
			}
			// Totals and both table models are refreshed on every return path that gets this far,
			// even when retur is zero.
			orderScreen.updateTotals();
			orderScreen.preorderTm.fireTableDataChanged();
			orderScreen.orderTm.fireTableDataChanged();
			break;

		case 3:
			// The move happens only when marcajAtPrecomandaAdd is set. A required credential that
			// is not given stops it, and so does a printed or invoiced order without
			// allowAfterNote.
			if (orderScreen.marcajAtPrecomandaAdd)
			{
				Credential credential = null;
				if (orderScreen.config.requireCredential)
				{
					credential = UserFormatter.getInstance().requestCredential(MainFrame.instance,
							Settings.getInstance().defaultUser);
				}
				if (credential == null && orderScreen.config.requireCredential)
					return;
				if (orderScreen.order != null
						&& (orderScreen.order.isPrinted() || orderScreen.order.isInvoiced())
						&& !orderScreen.config.allowAfterNote)
				{
					DialogUtils.errorDialog(component, Messages.nuPutetiEfectuaModificariDupaNota, Messages.nuPotContinua);
					return;
				}
				orderScreen.addToPreorder(line);
			}
		}
	}
}
