/*
 * Checks that a new H2 database file gets its schema and seed rows, and that opening it again
 * keeps user edits, does not restore deleted seed rows and recreates a dropped table. Settings is
 * pointed at a temporary file, and DbSession's private static schemaDone flag is reset by
 * reflection to mimic a new start of the program; both are restored afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbSessionTest {
    @TempDir
    File dir;

    /** Opens the database as a new run of the program does at its start. */
    private void start(Field schemaDone) throws Exception {
        // With schemaDone cleared, openHandle acts as on the first open of a run.
        schemaDone.set(null, false);
        DbSession.getInstance().openHandle();
        DbSession.getInstance().release();
    }

    @Test
    void theSeedGoesIntoANewDatabaseOnly() throws Exception {
        Settings settings = Settings.getInstance();
        String url = settings.dbUrl;
        Field schemaDone = DbSession.class.getDeclaredField("schemaDone");
        schemaDone.setAccessible(true);
        // The old flag and URL are kept so the finally block can hand the shared singletons back
        // unchanged to other tests.
        Object done = schemaDone.get(null);
        DbSession db = DbSession.getInstance();
        settings.dbUrl = "jdbc:h2:" + new File(dir, "restaurant").getAbsolutePath();
        try {
            start(schemaDone);
            assertEquals(1, db.query("SELECT id FROM utilizator WHERE username = ? AND parola = ?", "admin", "admin").size());
            // update returns the affected row count here, so 1 means the seed held one kg row.
            assertEquals(1, db.update("DELETE FROM unitate_masura WHERE denumire = ?", "kg"));
            db.update("UPDATE utilizator SET nume = ? WHERE username = ?", "Ana", "admin");
            db.update("DROP TABLE lot");

            // Second start on the same file: the kg row must stay gone and the edited name remain,
            // while the dropped lot table comes back.
            start(schemaDone);
            assertEquals(0, db.query("SELECT id FROM unitate_masura WHERE denumire = ?", "kg").size());
            assertEquals("Ana", db.query("SELECT nume FROM utilizator WHERE username = ?", "admin").get(0)[0]);
            // COUNT(*) yields one row even on an empty table, so size 1 only shows that lot exists
            // again.
            assertEquals(1, db.query("SELECT COUNT(*) FROM lot").size(), "a missing table is created again");
        } finally {
            settings.dbUrl = url;
            schemaDone.set(null, done);
        }
    }
}
