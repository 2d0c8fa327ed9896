/*
 * Supplies rows for the order screen's selection lists, chosen by the SelectionEvent: sections,
 * categories for a section, and products for a category. A click event opens a product instead. It
 * reads the ProductCatalog singleton and the OrderScreen's section list and logic. An event
 * without a case gets an empty Vector.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import ro.atreides.nomenclatura.Categorie;
import ro.atreides.nomenclatura.Product;
import ro.atreides.nomenclatura.ProductWithColorFromCategory;
import ro.atreides.nomenclatura.Sectie;

final class SelectionDataProvider extends DataProvider
{
	private OrderScreen orderScreen;

	SelectionDataProvider(OrderScreen orderScreen, String id)
	{
		super(id);
		this.orderScreen = orderScreen;
	}

	@Override
	public final Vector getRows(SelectionEvent event, Object... params)
	{
		switch (event)
		{
		case PRODUS:
		{
			// Products of the category are wrapped with the category's colour when
			// colorizeProducts is on, and added unchanged otherwise. An empty result or a null
			// category is logged, and an empty Vector is returned.
			Categorie selection = (Categorie) params[0];
			Vector rows = new Vector();
			if (selection != null)
				if (selection instanceof Categorie)
				{
					Vector products = ProductCatalog.getInstance().getProductsByCategory(
							selection);
					if (Settings.getInstance().colorizeProducts)
					{
						Color categoryColor = selection.getColor();
						for (int n = 0; n < products.size(); n++)
							rows.add(new ProductWithColorFromCategory((Product) products.elementAt(n),
									categoryColor));
					}
					else
					{
						rows.addAll(products);
					}
					if (products.size() == 0)
						Log.info(orderScreen, "getProductsRow returned 0 for selection \"" + selection + "\"");
				}
				else
				{
					Log.info(orderScreen, "getProductsRow class cast, received \"" + selection + "\"");
				}
			else
				Log.info(orderScreen, "getProductsRow selection is null");
			return rows;
		}
		case CLICKED:
			// A click opens the product on the screen and returns null instead of rows.
			Product p = (Product) params[0];
			orderScreen.openProduct(p, MainFrame.instance);
			return null;
		case SECTIE:
		{
			// When the screen has sections they are filtered through the logic; otherwise every
			// lookup is returned.
			if (orderScreen.sectii.size() > 0)
				return orderScreen.logic.filterSections(orderScreen.sectii);
			return orderScreen.logic.lookups.getAll();
		}
		case CATEGORIE:
		{
			// A section with no subcategories is logged and its empty Vector is returned. A null
			// section means the top level: the categories of the screen's sections when there are
			// any, else the subcategories of -1.
			Sectie selection = (Sectie) params[0];
			Vector rows = new Vector();
			if (selection != null)
			{
				if (selection instanceof Sectie)
				{
					if ((rows = ProductCatalog.getInstance().getSubcategories(
							Integer.valueOf(selection.getId()))).size() == 0)
						Log.info(orderScreen, "getSubcategoriesRow returned 0 for selection \""
								+ selection + "\"");
				}
				else
				{
					Log.info(orderScreen, "getSubcategoriesRow class cast, received \"" + selection
							+ "\"");
				}
			}
			else
			{
				if (orderScreen.sectii != null && orderScreen.sectii.size() > 0)
					rows = ProductCatalog.getInstance().getCategories(orderScreen.sectii);
				else
					rows = ProductCatalog.getInstance().getSubcategories(-1);
			}
			return rows;
		}
		}
		return new Vector();
	}
}
