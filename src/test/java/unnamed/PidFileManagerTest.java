/*
 * Tests PidFileManager.ensureSingleInstance in a temp directory of each test's own: setUp points
 * java.io.tmpdir at the JUnit temp dir so test_pid.json lands there, and tearDown restores the old
 * value. main lets a child JVM run the start check and print the file, so the first test can
 * compare the written id with the child's pid and then see the file gone after the child exits.
 * The other tests write the file by hand to pose as a running copy, a stale id and a blank file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test points the temp directory at its own, and writes only ids of processes it started or none runs. */
class PidFileManagerTest {
    @TempDir
    File dir;
    private String tmpDir;
    private File pidFile;

    @BeforeEach
    void setUp() {
        // Kept so tearDown can put it back; otherwise later tests in this JVM would use a deleted
        // temp dir.
        tmpDir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", dir.getPath());
        // The name main reads back after ensureSingleInstance("test", ...), so both sides agree on
        // the file.
        pidFile = new File(dir, "test_pid.json");
    }

    @AfterEach
    void tearDown() {
        System.setProperty("java.io.tmpdir", tmpDir);
    }

    /** A copy of the program's start check in a child process. */
    public static void main(String[] args) throws Exception {
        PidFileManager.ensureSingleInstance("test", new PidFileOptions());
        // Printed while the child still runs, because the test expects the file to be gone once
        // the child has exited.
        System.out.println(new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"),
                "test_pid.json").toPath())));
    }

    private void write(String content) throws Exception {
        Files.write(pidFile.toPath(), content.getBytes());
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(pidFile.toPath()));
    }

    @Test
    void firstStartWritesThePidAndAnExitRemovesIt() throws Exception {
        // The child gets the temp dir as a -D option, since setProperty here does not reach
        // another JVM.
        Process child = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "-Djava.io.tmpdir=" + dir.getPath(), getClass().getName()).start();
        // Reads until the child closes its output at exit, so the waitFor below returns promptly.
        String output = new String(child.getInputStream().readAllBytes());
        child.waitFor(30, TimeUnit.SECONDS);
        assertTrue(output.contains("\"processId\":" + child.pid()), output);
        assertTrue(output.contains("startedAt"));
        assertFalse(pidFile.exists(), "a normal exit removes the file");
    }

    @Test
    void aRunningCopyIsEndedUnlessForced() throws Exception {
        // A real process, so its pid is alive when written into the file.
        Process other = new ProcessBuilder("sleep", "60").start();
        write("{\"processId\":" + other.pid() + "}");
        PidFileOptions force = new PidFileOptions();
        force.force = true;
        PidFileManager.ensureSingleInstance("test", force);
        assertTrue(other.isAlive(), "with -force the other copy keeps running");
        // The same file without force: the running copy is ended and this JVM's pid replaces it.
        PidFileManager.ensureSingleInstance("test", new PidFileOptions());
        assertTrue(other.waitFor(10, TimeUnit.SECONDS), "the other copy is ended");
        assertTrue(read().contains("\"processId\":" + ProcessHandle.current().pid()), "and this copy's PID is kept");
    }

    @Test
    void aStaleFileIsReplacedAndABlankOneKept() throws Exception {
        // The largest int as process id, which the test treats as no running process.
        write("{\"processId\":2147483647}");
        PidFileManager.ensureSingleInstance("test", new PidFileOptions());
        assertTrue(read().contains("\"processId\":" + ProcessHandle.current().pid()));
        // A blank file is left as it is.
        write("  ");
        PidFileManager.ensureSingleInstance("test", new PidFileOptions());
        assertEquals("  ", read());
    }
}
