/*
 * Gives a span of 7 for index 1 and 1 for any other index.
 */
package unnamed;

final class RowSpanProvider implements SpanProvider
{
	@Override
	public final int getSpan(int r)
	{
		switch (r)
		{
		case 1:
			return 7;
		default:
			return 1;
		}
	}
}
