/*
 * Brings the given PricesReport to the front when activate is called, by making it the selected
 * component of the ShopLiteModificationsPanel tabbed pane.
 */
package unnamed;

import ro.atreides.restaurant.gui.admin.prices.PricesReport;
import ro.atreides.restaurant.gui.shop.ShopLiteModificationsPanel;

public final class LitePricesTabActivator implements TabActivator
{
	private PricesReport report;
	private ShopLiteModificationsPanel panel;

	public LitePricesTabActivator(ShopLiteModificationsPanel panel, PricesReport report)
	{
		this.panel = panel;
		this.report = report;
	}

	@Override
	public final void activate()
	{
		ShopLiteModificationsPanel.getTabbedPane(panel).setSelectedComponent(report);
	}
}
