/*
 * Static string helpers: a blank test that treats null and whitespace-only text alike, a double
 * parse of trimmed text, and a split on one literal character.
 */
package unnamed;

import java.util.Vector;

public final class StringUtils {

    public static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static double parseDouble(String s) {
        return Double.parseDouble(s.trim());
    }

    /** The trimmed pieces between separators; empty input gives an empty Vector. */
    public static Vector<String> split(String s, char separator) {
        Vector<String> parts = new Vector<String>();
        if (!hasText(s)) {
            return parts;
        }
        // The separator is quoted, so '.' or '|' splits literally, and limit -1 keeps trailing
        // empty pieces: "a,,b," gives a, "", b, "".
        for (String part : s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1)) {
            parts.add(part.trim());
        }
        return parts;
    }
}
