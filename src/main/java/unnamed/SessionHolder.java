package unnamed;

/**
 * Holds a reference to a session object.
 */
public final class SessionHolder {
    /**
     * Package-private and not final, so code in this package can swap the session after
     * construction.
     */
    DbSession session;

    SessionHolder(DbSession session) {
        this.session = session;
    }

}
