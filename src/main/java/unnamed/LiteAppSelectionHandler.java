/*
 * Sends a selected PaymentType row to the payment-types panel of the given
 * ShopLiteModificationsPanel, so that panel selects the same type; action events are ignored.
 */
package unnamed;

import ro.atreides.restaurant.gui.shop.ShopLiteModificationsPanel;

public final class LiteAppSelectionHandler implements SelectionListener
{
	private ShopLiteModificationsPanel panel;

	public LiteAppSelectionHandler(ShopLiteModificationsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onSelected(Object rowObject)
	{
		PaymentType tipPlata = (PaymentType) rowObject;
		ShopLiteModificationsPanel.getPaymentTypesPanel(panel).select(tipPlata);
	}

	@Override
	public final void onAction(Object source, Object action, int row)
	{
	}
}
