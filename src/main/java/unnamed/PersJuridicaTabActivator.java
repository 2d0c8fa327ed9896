/*
 * Brings the given PersJuridicaReport to the front when activate is called, by making it the
 * selected component of the ShopBronzeModificationsPanel tabbed pane.
 */
package unnamed;

import ro.atreides.clienti.gui.PersJuridicaReport;
import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class PersJuridicaTabActivator implements TabActivator
{
	private PersJuridicaReport report;
	private ShopBronzeModificationsPanel panel;

	public PersJuridicaTabActivator(ShopBronzeModificationsPanel panel, PersJuridicaReport report)
	{
		this.panel = panel;
		this.report = report;
	}

	@Override
	public final void activate()
	{
		ShopBronzeModificationsPanel.getTabbedPane(panel).setSelectedComponent(report);
	}
}
