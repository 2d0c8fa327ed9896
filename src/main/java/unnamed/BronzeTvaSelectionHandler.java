/*
 * Sends a selected Tva row to the tva panel of the given ShopBronzeModificationsPanel through its
 * static accessor; onAction does nothing, so only selections have an effect.
 */
package unnamed;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;
import ro.atreides.utils.tva.Tva;

public final class BronzeTvaSelectionHandler implements SelectionListener
{
	private ShopBronzeModificationsPanel panel;

	public BronzeTvaSelectionHandler(ShopBronzeModificationsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onSelected(Object rowObject)
	{
		Tva tva = (Tva) rowObject;
		ShopBronzeModificationsPanel.getTvaPanel(panel).select(tva);
	}

	@Override
	public final void onAction(Object source, Object action, int row)
	{
	}
}
