package unnamed;

/** A user who logged in. */
public final class Credential {
    /**
     * Final: the user cannot be replaced after login.
     */
    public final UserRecord user;

    public Credential(UserRecord user) {
        this.user = user;
    }
}
