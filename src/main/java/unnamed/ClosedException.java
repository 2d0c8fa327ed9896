package unnamed;

/** The ECR session is closed. */
public final class ClosedException extends Exception {
}
