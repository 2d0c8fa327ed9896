/*
 * Starts the whole application through MainFrame.main and checks that the sales screen comes
 * first, that a pid file is written to the temp directory, and that the administration tab opens
 * only after a correct login. java.io.tmpdir is redirected to a JUnit folder during startup, and
 * the ECR port is set to one the OS reported as free.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.atreides.utils.users.gui.AdministrationPanel;

class MainFrameTest {
    @TempDir
    File dir;

    @Test
    void startShowsTheSalesScreenAndTheAdministrationNeedsALogin() throws Exception {
        String tmpDir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", dir.getPath());
        // Port 0 gets a free port from the OS; the socket closes before main runs, so nothing
        // listens on it.
        try (ServerSocket unused = new ServerSocket(0)) {
            Settings.getInstance().ecrPort = unused.getLocalPort();
        }
        MainFrame.main(new String[0]);
        // Restored right after main, so only startup sees the temporary folder.
        System.setProperty("java.io.tmpdir", tmpDir);
        MainFrame frame = MainFrame.instance;
        assertTrue(frame.isShowing());
        assertEquals(frame.orderScreen, frame.tabs.getSelectedComponent());
        assertTrue(new File(dir, "restaurant_pid.json").exists());

        // Queued answers for the coming dialogs: user admin with a wrong password, then OK for the
        // messages.
        Ui.answer("=admin|gresit", "OK", "OK");
        Ui.run(() -> frame.tabs.setSelectedIndex(1));
        // The failed login undoes the switch to index 1, leaving tab 0 selected.
        assertEquals(0, frame.tabs.getSelectedIndex(), "a wrong password keeps the administration closed");
        Ui.answer("=admin|admin", "OK");
        Ui.run(() -> frame.tabs.setSelectedIndex(1));
        assertEquals(1, frame.tabs.getSelectedIndex());
        assertNotNull(AdministrationPanel.currentCredential);
        frame.dispose();
    }
}
