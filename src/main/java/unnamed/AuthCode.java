package unnamed;

/** A room code: the client staying in that room. */
public final class AuthCode {
    public String code;
    /**
     * Id of the client staying in the room this code names.
     */
    public int clientId;
    public String description;
}
