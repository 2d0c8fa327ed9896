/*
 * Holds a named option with an id, an enabled flag and an optional weight. Equality compares all
 * four fields, and toString gives only the name.
 */
package unnamed;

import java.util.Objects;

public final class NamedOption {
    public int id;
    public String name;
    public boolean enabled;
    public Double weight;
    public static int NO_ID = -1;

    public NamedOption() {
    }

    public NamedOption(String name, boolean enabled, Double weight) {
        this.name = name;
        this.enabled = enabled;
        this.weight = weight;
    }

    @Override
    public final String toString() {
        return name;
    }

    @Override
    public final boolean equals(Object another) {
        if (another instanceof NamedOption) {
            NamedOption casted = (NamedOption) another;
            // Objects.equals counts two null names, or two null weights, as equal.
            if (id == casted.id && Objects.equals(name, casted.name) && enabled == casted.enabled
                && Objects.equals(weight, casted.weight)) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal options give equal hashes.
        return Objects.hash(id, name, enabled, weight);
    }
}
