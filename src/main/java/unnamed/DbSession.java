/*
 * Keeps one lazily opened H2 connection for the program, with autocommit off, and wraps it in
 * query and update helpers that prepare a parameterised statement, commit on success and then
 * close the connection. The first open in the JVM also runs the bundled schema script. DAOs built
 * by registerDao are cached by class name and tied to the current handle; release closes the
 * connection and drops them, so the next openHandle starts with an empty DAO table.
 */
package unnamed;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.Vector;

/**
 * The program's one H2 database. A handle is opened on demand and closed by release; the DAOs
 * registered on a handle live as long as it does.
 */
public final class DbSession {
    private static DbSession instance;
    /**
     * Static, so the schema script runs once per JVM even though the handle is closed and reopened
     * around every query.
     */
    private static boolean schemaDone = false;
    /**
     * Null between a release and the next openHandle.
     */
    private DbHandle handle;
    /**
     * Keyed by fully qualified class name, which is what lookupDao passes through getName.
     */
    private Hashtable<String, Object> daos = new Hashtable<String, Object>();

    public static synchronized DbSession getInstance() {
        if (instance == null) {
            instance = new DbSession();
        }
        return instance;
    }

    /** Opens the connection, autocommit off; the first time it runs schema.sql (its seed only into a new database). */
    public synchronized DbHandle openHandle() {
        if (handle == null) {
            try {
                Connection connection = DriverManager.getConnection(Settings.getInstance().dbUrl, "sa", "");
                connection.setAutoCommit(false);
                handle = new DbHandle(connection);
                if (!schemaDone) {
                    // Set before the script runs, so a failing script is not tried again on a
                    // later open.
                    schemaDone = true;
                    runSchema(connection);
                }
            } catch (SQLException e) {
                // The unchecked exception passes through query and update, which catch only
                // SQLException, up to their callers; their finally blocks still release.
                throw new IllegalStateException("Baza de date nu poate fi deschisa: " + e.getMessage(), e);
            }
        }
        return handle;
    }

    private void runSchema(Connection connection) throws SQLException {
        InputStream in = DbSession.class.getResourceAsStream("/schema.sql");
        // The \A delimiter makes next() return the whole stream as a single token.
        String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        try (Statement st = connection.createStatement()) {
            ResultSet tables = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'");
            // The database counts as new when the PUBLIC schema has no tables yet.
            boolean newDatabase = tables.next() && tables.getInt(1) == 0;
            // Statements are split on every ';', so the script must not hold semicolons inside
            // literals.
            for (String sql : script.split(";")) {
                // The MERGE statements, which hold the seed rows, run only on a new database;
                // every other statement runs on each first open, so it must work against an
                // existing schema.
                if (!sql.trim().isEmpty() && (newDatabase || !sql.trim().startsWith("MERGE"))) {
                    st.execute(sql);
                }
            }
        }
        connection.commit();
    }

    public synchronized Object lookupDao(Class daoClass, DbHandle handle) {
        // A handle from before a release finds nothing, because the cached DAOs belong only to the
        // current handle.
        return handle == this.handle ? daos.get(daoClass.getName()) : null;
    }

    /** Builds the DAO with the handle, by reflection. */
    public synchronized void registerDao(String className, DbHandle handle) {
        try {
            // The class needs a public constructor taking a DbHandle; registering the same name
            // again replaces the earlier DAO.
            daos.put(className, Class.forName(className).getConstructor(DbHandle.class).newInstance(handle));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void commit() throws SQLException {
        if (handle != null) {
            handle.connection.commit();
        }
    }

    public synchronized void rollback() throws SQLException {
        if (handle != null) {
            handle.connection.rollback();
        }
    }

    /** Closes the handle; its DAOs go with it. */
    public synchronized void release() {
        if (handle != null) {
            try {
                handle.connection.close();
            } catch (SQLException e) {
                Log.logException(this, e);
            }
            handle = null;
            daos.clear();
        }
    }

    /** The rows of a parameterised query, each an Object[] of its columns; commits and releases. */
    public synchronized Vector<Object[]> query(String sql, Object... params) {
        Vector<Object[]> rows = new Vector<Object[]>();
        // prepare opens the handle when needed, so callers need not open it first.
        try (PreparedStatement st = prepare(sql, params); ResultSet set = st.executeQuery()) {
            int columns = set.getMetaData().getColumnCount();
            while (set.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    // JDBC columns are 1-based while the row array is 0-based.
                    row[i] = set.getObject(i + 1);
                }
                rows.add(row);
            }
            commit();
        } catch (SQLException e) {
            // On error the failure is logged and the rows gathered so far are returned, possibly
            // none.
            Log.logException(this, e);
        } finally {
            // Each query ends with the connection closed and the DAOs dropped, so a DAO registered
            // on that handle is gone afterwards.
            release();
        }
        return rows;
    }

    /** Runs a parameterised update; gives the generated id of an insert, else the rows changed (-1 on error). */
    public synchronized int update(String sql, Object... params) {
        try (PreparedStatement st = prepare(sql, params)) {
            int count = st.executeUpdate();
            int result = count;
            try (ResultSet keys = st.getGeneratedKeys()) {
                // Only statements starting with INSERT swap the count for the first generated key:
                // an INSERT creating id 42 returns 42, while an UPDATE touching 3 rows returns 3.
                if (sql.trim().toUpperCase().startsWith("INSERT") && keys.next()) {
                    result = keys.getInt(1);
                }
            }
            commit();
            return result;
        } catch (SQLException e) {
            Log.logException(this, e);
            try {
                // Undoes the partial change before finally closes the connection.
                rollback();
            } catch (SQLException e1) {
                Log.logException(this, e1);
            }
            return -1;
        } finally {
            release();
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        // Each statement asks for generated keys so update can read an inserted id.
        PreparedStatement st = openHandle().connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
        return st;
    }
}
