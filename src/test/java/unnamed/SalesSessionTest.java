/*
 * Drives SalesSession against EcrStandIn, a TCP text-protocol server started once as a separate
 * JVM on a free local port. device() asks it for its state on a connection of its own, so tests
 * compare the receipt number and open total before and after a session. Each test opens a session
 * with start, sends bons with bon, then polls the bon log and the journal file (its path set via
 * the ecrJournal property) through waitFor. close ends the session after every test and pauses,
 * because EcrStandIn serves one connection at a time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.deversoft.utils.noarch.FileUtils;

/** The ECR driver against the stand-in started by the test on a free local port. */
class SalesSessionTest {
    private static Process standIn;
    private static int port;
    @TempDir
    File dir;
    private File bonLog;
    private SalesSession session;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed before EcrStandIn binds
        // the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Resolved from the basedir property, falling back to ".."; the java launcher runs the
        // single source file directly.
        File source = new File(System.getProperty("basedir", ".."), "stubs/EcrStandIn.java");
        // Its per-command trace goes to standin.log in the temp dir of this JVM.
        standIn = new ProcessBuilder("java", source.getPath(), String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "standin.log")).start();
        Settings.getInstance().ecrHost = "localhost";
        Settings.getInstance().ecrPort = port;
        // Polls up to 200 × 100 ms, about 20 s, until a LOCK REQUEST gets an answer; if none comes
        // the loop just ends and device() stays null.
        for (int i = 0; i < 200 && device() == null; i++) {
            Ui.pause(100);
        }
    }

    @AfterAll
    static void stopStandIn() {
        standIn.destroy();
    }

    @BeforeEach
    void setUp() {
        bonLog = new File(dir, "bonuri.log");
        System.setProperty("ecrJournal", new File(dir, "journal.txt").getPath());
        // A static field: skipCountAndCloseRequest sets it to 1, and without this reset the next
        // test would skip its first bon.
        LaunchOptions.skipCount = 0;
    }

    @AfterEach
    void close() {
        session.closeSession();
        Ui.pause(200);
    }

    /** The device's state, asked on a connection of the test's own; null while it does not answer. */
    private static LockResponse device() {
        // Any failure, including no reply within the 2 s read timeout, yields null.
        try (Socket socket = new Socket("localhost", port)) {
            socket.setSoTimeout(2000);
            new PrintWriter(socket.getOutputStream(), true).println("LOCK REQUEST");
            return new LockResponse(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
        } catch (Exception e) {
            return null;
        }
    }

    private void start(boolean mustVerifyLicense, int promptAnswer) {
        // The listener gives the same answer for every refused product; the last test shows 2
        // selling the rest of the bon and 1 cancelling it.
        session = new SalesSession(new Vector(), 1, new Vector<SaleItem>(), mustVerifyLicense,
                new BonLog(bonLog.getPath()));
        session.setListener(product -> promptAnswer);
        session.start();
    }

    /**
     * Every product costs 5 at quantity 1 and the payment equals their sum, e.g. bon("Cafea",
     * "Ceai") pays 10, which covers the EcrStandIn total and advances its receipt number.
     */
    private void bon(String... products) {
        double total = 0;
        for (String name : products) {
            session.addItem(EcrCommands.product(name, 5, 1, name));
            total += 5;
        }
        session.addItem(EcrCommands.payment("1", total, null));
        session.flush();
    }

    /** The bon log once it has that many lines. */
    private String bonLog(int lines) {
        // Lines are counted by splitting on "\n", so a trailing newline adds none.
        return waitFor(bonLog, text -> text.split("\n").length >= lines);
    }

    private String journalWith(String line) {
        return waitFor(new File(dir, "journal.txt"), text -> text.contains(line));
    }

    private static String waitFor(File file, java.util.function.Predicate<String> done) {
        // At most 400 × 100 ms, about 40 s; a null read means the file does not exist yet.
        for (int i = 0; i < 400; i++) {
            String text = FileUtils.readFileToString(file.getPath());
            if (text != null && done.test(text)) {
                return text;
            }
            Ui.pause(100);
        }
        throw new AssertionError(file + " is not as awaited");
    }

    @Test
    void sellsABonBehindTheLicence() {
        // Read before the session connects, while the server is free.
        int number = device().number;
        start(false, 0);
        session.setMessages(new Vector<String>(java.util.List.of("Bine ati venit")));
        bon("Cafea", "Ceai");
        String log = bonLog(2);
        assertTrue(log.contains("BON_SELLED_NORMALLY;bon=" + number + ";"), log);
        // Messages set before the bon are logged before its products.
        assertTrue(log.indexOf("Bine ati venit") < log.indexOf("Cafea"), "the message lines come first");
        journalWith("CONFIRMED");
        // Answered from the READ serial reply.
        assertEquals("STANDIN0001", session.readField("serial"));
        session.closeSession();
        Ui.pause(200);
        // The payment of 10 covered the total of 10, so the number went up by one and the total
        // went back to 0.
        assertEquals(number + 1, device().number, "the receipt number advances");
        assertEquals(0.0, device().total);
    }

    @Test
    void bonFiscalOnTheSalesScreenEndsWithoutLicence() {
        int number = device().number;
        // mustVerifyLicense true: the journal records HAVE NO LICENSE, yet the bon still reaches
        // the log.
        start(true, 0);
        Ui.clearSales();
        OrderScreen screen = new OrderScreen();
        screen.ecr = session;
        screen.openProduct(ProductCatalog.getInstance().findProduct(1), screen);
        screen.openProduct(ProductCatalog.getInstance().findProduct(2), screen);
        PaymentUtils.addEntry(screen.order, new PaymentEntry(1, 14, "1", "Numerar", "", 0));
        Ui.press(screen, "Bon fiscal");
        assertTrue(ReceiptService.getInstance().findReceipt(screen.order.id).isPrinted());
        journalWith("HAVE NO LICENSE");
        String log = bonLog(1);
        assertTrue(log.contains("Cafea") && log.contains("Ceai") && log.contains("PLATA 1 14.00"), log);
        session.closeSession();
        Ui.pause(200);
        // The receipt number does not change, and the open total ends at 0.
        assertEquals(number, device().number);
        assertEquals(0.0, device().total, "the stand-in ends with its total cleared");
    }

    @Test
    void skipCountAndCloseRequest() {
        // With 1 the first bon is only logged as skipped, with bon=-1 and z=-1.
        LaunchOptions.skipCount = 1;
        start(false, 0);
        bon("Apa");
        assertTrue(bonLog(1).contains("BON_SKIPPED_BECAUSE_CMDLINE_PARAM;bon=-1;z=-1"));
        // The bon under way when the close is asked never reaches the log; the next bon is sold
        // normally.
        session.requestClose();
        bon("Cancelled");
        bon("Sold");
        String log = bonLog(3);
        assertFalse(log.contains("Cancelled"), "the close request cancels the bon in progress");
        assertTrue(log.contains("BON_SELLED_NORMALLY") && log.contains("Sold"));
    }

    @Test
    void aProductTheDeviceRefusesIsIgnoredOrCancelsTheBon() {
        // Longer than 32 characters, so EcrStandIn answers its SALE with ERR.
        String refused = "Produs cu o denumire prea lunga pentru casa";
        int number = device().number;
        start(false, 2);
        bon(refused, "Ceai");
        assertTrue(bonLog(2).contains("Ceai"));
        session.closeSession();
        Ui.pause(200);
        assertEquals(number + 1, device().number, "ignoring the product sells the rest");

        // Answer 1: Cafea is accepted, then the refused product cancels the whole bon, so the
        // number stays and the open total is cleared.
        start(false, 1);
        bon("Cafea", refused);
        bonLog(3);
        session.closeSession();
        Ui.pause(200);
        assertEquals(number + 1, device().number, "the cancelled bon is not closed");
        assertEquals(0.0, device().total, "its lines are cancelled");
    }

    @Test
    void saleControllerCallsWithoutTheDevice() {
        start(false, 0);
        session.printLine("linia 1");
        // printLine only queues a COMMENTS item; nothing goes to the device.
        assertEquals(ItemType.COMMENTS, session.getItems().get(0).itemType);
        session.reset();
        assertTrue(session.getItems().isEmpty());
        // "10%" is a share of the base: 10% of 50 gives 5; "7" is taken as an amount; "15" is
        // capped at 20% of 50, i.e. 10; text that is not a number gives 0.
        assertEquals(5.0, session.parseAmount("50", 20, "10%"));
        assertEquals(7.0, session.parseAmount("50", 20, "7"));
        assertEquals(10.0, session.parseAmount("50", 20, "15"), "at most maxPercent of the base");
        assertEquals(0.0, session.parseAmount("50", 20, "abc"));
    }
}
