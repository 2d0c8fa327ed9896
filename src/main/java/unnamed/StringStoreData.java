/*
 * Holds a public, mutable hash set of strings that callers fill and read directly.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class StringStoreData {
    public Set<String> set = new HashSet<String>();
}
