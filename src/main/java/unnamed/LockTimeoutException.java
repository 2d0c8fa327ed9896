package unnamed;

/** The ECR granted no lock in time. */
public final class LockTimeoutException extends Exception {
}
