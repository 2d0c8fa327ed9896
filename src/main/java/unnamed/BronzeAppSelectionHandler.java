/*
 * Sends a selected PaymentType row to the payment-types panel of the given
 * ShopBronzeModificationsPanel, so that panel selects the same type; onAction ignores all action
 * events.
 */
package unnamed;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class BronzeAppSelectionHandler implements SelectionListener
{
	private ShopBronzeModificationsPanel panel;

	public BronzeAppSelectionHandler(ShopBronzeModificationsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onSelected(Object rowObject)
	{
		PaymentType tipPlata = (PaymentType) rowObject;
		ShopBronzeModificationsPanel.getPaymentTypesPanel(panel).select(tipPlata);
	}

	@Override
	public final void onAction(Object source, Object action, int row)
	{
	}
}
