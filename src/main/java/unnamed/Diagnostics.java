package unnamed;

public final class Diagnostics {

    /** A null or empty key is refused. */
    public static void check(Object source, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("cheie goala in " + source);
        }
    }
}
