/*
 * Checks text input: a string counts when it has non-whitespace content, and the number check
 * builds on that, so null or blank text is never parsed.
 */
package ro.deversoft.utils.noarch;

public final class Validators {

    /** Not null and not blank. */
    public static boolean correctString(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** Parses as a number. */
    public static boolean correctDouble(String s) {
        if (!correctString(s)) {
            return false;
        }
        try {
            // The text is trimmed first, so " 2.5 " passes, and forms such as "1e3" or "NaN" are
            // also accepted by Double.parseDouble.
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
