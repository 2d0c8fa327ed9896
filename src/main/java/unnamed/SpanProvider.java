/*
 * Maps an index to an integer span, one call per index.
 */
package unnamed;

public interface SpanProvider {
    int getSpan(int index);
}
