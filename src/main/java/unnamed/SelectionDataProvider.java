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

	/**
	 * Serves rows to the selection grid by event. Unhandled events get an empty Vector.
	 */
	@Override
	public final Vector getRows(SelectionEvent event, Object... params)
	{
		switch (event)
		{
		case PRODUS:
		{
			// params[0] is the subcategory. A null selection logs and yields an empty list.
			Categorie subcategorie = (Categorie) params[0];
			OrderScreen screen = orderScreen;
			Categorie selection = subcategorie;
			OrderScreen source = screen;
			Vector rows = new Vector();
			if (selection != null)
				if (selection instanceof Categorie)
				{
					Categorie subcategory = (Categorie) selection;
					Vector products = ProductCatalog.getInstance().getProductsByCategory(
							subcategory);
					// With colorizeProducts, each product is wrapped with its category's color.
					// Otherwise the catalog list is copied as is.
					if (Settings.getInstance().colorizeProducts)
					{
						Color categoryColor = subcategory.getColor();
						for (int n = 0; n < products.size(); n++)
							rows.add(new ProductWithColorFromCategory((Product) products.elementAt(n),
									categoryColor));
					}
					else
					{
						rows.addAll(products);
					}
					if (products.size() == 0)
						Log.info(source, "getProductsRow returned 0 for selection \"" + selection + "\"");
				}
				else
				{
					Log.info(source, "getProductsRow class cast, received \"" + selection + "\"");
				}
			else
				Log.info(source, "getProductsRow selection is null");
			return rows;
		}
		// A click opens the product and returns null, not rows.
		case CLICKED:
			Product p = (Product) params[0];
			orderScreen.openProduct(p, MainFrame.instance);
			return null;
		case SECTIE:
		{
			OrderScreen screen;
			// Sections are limited to the configured sectii when any exist. Otherwise all lookups
			// are returned.
			if ((screen = orderScreen).sectii.size() > 0)
				return screen.logic.filterSections(screen.sectii);
			return screen.logic.lookups.getAll();
		}
		case CATEGORIE:
		{
			OrderScreen screen = orderScreen;
			Sectie selection = (Sectie) params[0];
			OrderScreen source = screen;
			Vector rows = new Vector();
			// A section gives its subcategories. With no section, categories of the configured
			// sectii are used, or subcategories for -1 when none are configured.
			if (selection != null)
			{
				if (selection instanceof Sectie)
				{
					if ((rows = ProductCatalog.getInstance().getSubcategories(
							Integer.valueOf(selection.getId()))).size() == 0)
						Log.info(source, "getSubcategoriesRow returned 0 for selection \""
								+ selection + "\"");
				}
				else
				{
					Log.info(source, "getSubcategoriesRow class cast, received \"" + selection
							+ "\"");
				}
			}
			else
			{
				if (source.sectii != null && source.sectii.size() > 0)
					rows = ProductCatalog.getInstance().getCategories(source.sectii);
				else
					rows = ProductCatalog.getInstance().getSubcategories(-1);
			}
			return rows;
		}
		}
		return new Vector();
	}
}
