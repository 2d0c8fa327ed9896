package unnamed;

import java.sql.Connection;

/** An open connection of the DbSession. */
public final class DbHandle {
    public final Connection connection;

    /**
     * Package-private, so handles come only from DbSession.
     */
    DbHandle(Connection connection) {
        this.connection = connection;
    }
}
