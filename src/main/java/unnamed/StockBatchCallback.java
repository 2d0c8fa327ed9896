/*
 * Takes a product, quantity and parent component into batch selection. When a batch is chosen it
 * adds a stock line to the OrderScreen; when the product has no batch it shows an error.
 */
package unnamed;

import java.awt.Component;

import ro.atreides.nomenclatura.Product;

final class StockBatchCallback implements BatchCallback
{
	private Product product;
	private double quantity;
	private Component parent;
	private OrderScreen orderScreen;

	StockBatchCallback(OrderScreen orderScreen, Product product, double quantity, Component parent)
	{
		this.orderScreen = orderScreen;
		this.product = product;
		this.quantity = quantity;
		this.parent = parent;
	}

	@Override
	public final void onBatchSelected(Double cantitate, StockBatch selected)
	{
		String lot = "";
		// A null batch still adds the line, with an empty lot text.
		if (selected != null)
			lot = BatchFormatter.format(selected);
		orderScreen.addStockLine(product, quantity, cantitate, parent, lot, selected);
	}

	@Override
	public final void onNoBatch()
	{
		DialogUtils.errorDialog(parent, "Produsul " + product.getName() + " nu are nici un lot disponibil ",
				Messages.nuPotContinua);
	}
}
