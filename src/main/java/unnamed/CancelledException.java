package unnamed;

/** The bon in progress was cancelled. */
public final class CancelledException extends Exception {
}
