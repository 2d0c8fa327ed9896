/*
 * Deletes the selected UnitOfMeasure through the UnitOfMeasureService singleton, but only after
 * the user confirms in a dialog over MainFrame.instance.
 */
package unnamed;

import ro.atreides.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class BronzeUnitDeleteHandler implements SelectionListener
{
	private ShopBronzeModificationsPanel panel;

	public BronzeUnitDeleteHandler(ShopBronzeModificationsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onSelected(Object o)
	{
		if (DialogUtils.confirmDialog(MainFrame.instance,
				Messages.unitateMasuraStergem, Messages.confirmare))
		{
			UnitOfMeasure unitateMasura = (UnitOfMeasure) o;
			UnitOfMeasureService.getInstance().delete(unitateMasura);

			// The units panel is reloaded only after a confirmed delete; on refusal neither the
			// service nor the panel is touched.
			ShopBronzeModificationsPanel.getUnitsPanel(panel).reload();
		}
	}

	@Override
	public final void onAction(Object source, Object action, int row)
	{
	}
}
