/*
 * Passes table action events on to a StockInput and then switches the ShopLiteModificationsPanel
 * tabbed pane to that input; plain selections are ignored.
 */
package unnamed;

import ro.atreides.restaurant.gui.shop.ShopLiteModificationsPanel;
import ro.atreides.stocks.gui.StockInput;

public final class LiteStockInputHandler implements SelectionListener
{
	private StockInput input;
	private ShopLiteModificationsPanel panel;

	public LiteStockInputHandler(ShopLiteModificationsPanel panel, StockInput input)
	{
		this.panel = panel;
		this.input = input;
	}

	@Override
	public final void onSelected(Object o)
	{
	}

	@Override
	public final void onAction(Object source, Object action, int row)
	{
		// The input gets the action before the tab switch, so the tab is shown after the input has
		// handled the row.
		input.onAction(source, action, row);
		ShopLiteModificationsPanel.getTabbedPane(panel).setSelectedComponent(input);
	}
}
