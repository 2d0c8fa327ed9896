/*
 * Rounds half up on the double's decimal text: round(2.675, 2) gives 2.68.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtil {

    public static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
