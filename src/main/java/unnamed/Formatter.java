/*
 * Fills numbered placeholders in a pattern, and formats money amounts with a dot and two decimals
 * whatever the default locale.
 */
package unnamed;

import java.util.Locale;

public final class Formatter {

    /** Replaces {0}, {1}, ... with the values. */
    public static String format(String pattern, String[] values) {
        String text = pattern;
        for (int i = 0; i < values.length; i++) {
            // Every occurrence of {i} is replaced, and a null value prints as null.
            text = text.replace("{" + i + "}", String.valueOf(values[i]));
        }
        return text;
    }

    /** Two decimals, with a dot. */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
