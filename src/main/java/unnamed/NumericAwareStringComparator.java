/*
 * Sorts strings so that numeric ones come first, in numeric order, and the others follow
 * alphabetically, ignoring case.
 */
package unnamed;

import java.util.Comparator;

import ro.deversoft.utils.noarch.Validators;

final class NumericAwareStringComparator implements Comparator
{
	@Override
	public final int compare(Object a1, Object a2)
	{
		String s1 = (String) a1;
		String s2 = (String) a2;
		Double i1 = null;
		Double i2 = null;
		if (Validators.correctDouble(s1))
			i1 = Double.parseDouble(s1);
		if (Validators.correctDouble(s2))
			i2 = Double.parseDouble(s2);

		if (i1 == null && i2 == null)
			return s1.compareToIgnoreCase(s2);
		if (i1 == null && i2 != null)
			return 1;
		if (i1 != null && i2 == null)
			return -1;
		// Numbers are compared in hundredths: "2.5" against "1.25" gives (int)(250 - 125) = 125,
		// so "2.5" sorts after "1.25".
		return (int) (i1.doubleValue() * 100D - i2.doubleValue() * 100D);
	}
}
