package unnamed;

/** The lock commands of the ECR protocol; the device answers only REQUEST. */
public enum LockCommand {
    REQUEST("LOCK REQUEST"),
    ACKNOWLEDGE("LOCK ACK"),
    RELEASE("LOCK RELEASE");

    /**
     * The text sent to the ECR for this command.
     */
    public final String command;

    LockCommand(String command) {
        this.command = command;
    }
}
