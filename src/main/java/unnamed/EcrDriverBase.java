package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ro.atreides.ecr.datecs.nativeImpl.Bon;

/**
 * The connection to one fiscal printer (ECR) over TCP, one text line per command, and the
 * SaleController calls that fill its queue of bons. The thread connects, then sells in runSellLoop.
 */
public abstract class EcrDriverBase extends Thread {
    protected volatile boolean open = false;
    protected final BonQueue queue;
    protected final int ecrId;
    protected final EcrLogger logger = new EcrLogger();
    protected final LicenseState licenseState;
    protected final PendingInput pending = new PendingInput();
    protected DialogListener userPrompt;
    protected final BonLog bonRecorder;
    private Vector<SaleItem> items;
    private Vector<String> messages = new Vector<String>();
    private Socket socket;
    private PrintWriter out;

    public EcrDriverBase(Vector bons, int ecrId, Vector<SaleItem> items, boolean mustVerifyLicense, BonLog log) {
        super("ECR " + ecrId);
        // A daemon thread, so the JVM can exit while this thread is blocked in take.
        setDaemon(true);
        // The queue copies the given bons. Later changes to that Vector are not seen.
        this.queue = new BonQueue(bons);
        this.ecrId = ecrId;
        this.items = items;
        this.licenseState = new LicenseState(mustVerifyLicense, Settings.getInstance().ecrLicenseKeys);
        this.bonRecorder = log;
    }

    protected abstract void runSellLoop();

    @Override
    public final void run() {
        // After a failed first connect, recover tries three more times. If all fail, the session
        // closes and runSellLoop never runs.
        if (connect() || recover(false)) {
            runSellLoop();
        } else {
            closeSession();
        }
    }

    private boolean connect() {
        try {
            Socket s = new Socket(Settings.getInstance().ecrHost, Settings.getInstance().ecrPort);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            // Autoflush makes println send at once, which send relies on with checkError.
            out = new PrintWriter(s.getOutputStream(), true);
            socket = s;
            // Drops lines left from an earlier connection before the new reader starts adding.
            pending.clear();
            Thread reader = new Thread(() -> {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        pending.lines.add(line);
                    }
                } catch (IOException e) {
                    // the connection is gone; the next lock request times out and recovers
                }
            }, "ECR " + ecrId + " reader");
            reader.setDaemon(true);
            reader.start();
            // Set only once the reader thread is running.
            open = true;
            Log.info(this, "ECR " + ecrId + " conectat la " + s.getRemoteSocketAddress());
            return true;
        } catch (IOException e) {
            Log.error(this, "ECR " + ecrId + " nu raspunde: " + e.getMessage());
            return false;
        }
    }

    /** Closes the connection and tries three times to connect again. */
    protected boolean recover(boolean silent) {
        // Closing first ends the old reader thread, since its readLine fails.
        closeSocket();
        for (int i = 0; i < 3; i++) {
            if (connect()) {
                return true;
            }
            try {
                // One second after each failure, so the three tries take at least three seconds.
                // An interrupt stops retrying.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.logException(this, e);
        }
    }

    /** 0 when the command went out, -1 when it could not. */
    protected final int send(String cmd) {
        if (out == null) {
            return -1;
        }
        out.println(cmd);
        // PrintWriter hides IOExceptions. Once its error flag is set, every later send returns -1
        // until a new connection replaces out.
        return out.checkError() ? -1 : 0;
    }

    /** The next line from the device, waiting up to ms; never null. */
    protected final LockResponse read(int ms) {
        try {
            // On a timeout, poll gives null, so response.line is null.
            LockResponse response = new LockResponse(pending.lines.poll(ms, TimeUnit.MILLISECONDS));
            if (response.isLockResponse()) {
                // Only lock responses update logger.code.
                logger.code = response.code;
            }
            return response;
        } catch (InterruptedException e) {
            // An interrupt counts as a timeout. The interrupt flag is cleared by the exception.
            return new LockResponse(null);
        }
    }

    protected final void sendLock(LockCommand command) {
        send(command.command);
    }

    protected void reportBon(BonStatus status, Bon bon, int number, int series) {
        Log.info(this, "ECR " + ecrId + " bon " + status + " numar=" + number + " serie=" + series);
    }

    public final void addItem(SaleItem item) {
        items.add(item);
    }

    public final Vector<SaleItem> getItems() {
        return items;
    }

    public final void reset() {
        // A new Vector, not a cleared one. A reference taken earlier from getItems keeps the old
        // items.
        items = new Vector<SaleItem>();
    }

    public final void setMessages(Vector<String> messages) {
        // Kept by reference and never cleared by flush, so the same messages head every bon until
        // replaced.
        this.messages = messages;
    }

    /** A comment line on the next bon. */
    public final void printLine(String lineData) {
        items.add(EcrCommands.comment(lineData));
    }

    /** Queues the next bon: the message lines, then its items. */
    public final void flush() {
        Vector products = new Vector();
        for (String message : messages) {
            products.add(EcrCommands.comment(message));
        }
        products.addAll(items);
        // Queued before reset, because reset starts a new item list.
        queue.put(new Bon(products));
        reset();
    }

    /** A field the device reports, such as "serial"; empty when it does not answer. */
    public final String readField(String dataId) {
        send(EcrCommands.readField(dataId));
        LockResponse response = read(1000);
        // Stops at the first VALUE line or after one second without a line. Other lines read
        // meanwhile are dropped.
        while (response.line != null && !"VALUE".equals(response.kind)) {
            response = read(1000);
        }
        return response.value;
    }

    /**
     * A discount typed as an amount ("5") or a percent ("10%") of base, at most maxPercent of base;
     * 0 when the text is not a number.
     */
    public final double parseAmount(String base, int maxPercent, String text) {
        try {
            double value = StringUtils.parseDouble(base);
            // Example: base "50" with maxPercent 20 caps at 10. "10%" gives 5, and "15" gives 10.
            double max = value * maxPercent / 100;
            String t = text.trim();
            double amount = t.endsWith("%") ? value * StringUtils.parseDouble(t.substring(0, t.length() - 1)) / 100
                    : StringUtils.parseDouble(t);
            return MathUtil.round(Math.min(amount, max), 2);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public final void setLicensed(boolean isLicensed) {
        licenseState.licensed = isLicensed;
    }

    public final void setListener(DialogListener dialogListener) {
        userPrompt = dialogListener;
    }

    public final void closeSession() {
        // Cleared first. Closing the queue wakes a thread blocked in take, and closing the socket
        // ends the reader.
        open = false;
        queue.close();
        closeSocket();
        Log.info(this, "ECR " + ecrId + " sesiune inchisa");
    }

    /** The bons waiting for the device; take blocks until one comes or the session closes. */
    public static final class BonQueue {
        private final Vector<Bon> bons = new Vector<Bon>();
        private boolean closed = false;

        BonQueue(Vector initial) {
            bons.addAll(initial);
        }

        public synchronized Bon take() throws ClosedException {
            // A loop, not an if, so a wakeup with nothing queued waits again.
            while (bons.isEmpty() && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as if the session had closed.
                    throw new ClosedException();
                }
            }
            // Close wins: bons still queued are never handed out.
            if (closed) {
                throw new ClosedException();
            }
            // First in, first out.
            return bons.remove(0);
        }

        public synchronized void put(Bon bon) {
            bons.add(bon);
            notifyAll();
        }

        public synchronized void remove(Bon bon) {
            // Matches by equals. A bon not in the queue is ignored.
            bons.remove(bon);
        }

        public synchronized int size() {
            return bons.size();
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }
    }

    /** The log text of the bon being sold, and the device's last series, number and code. */
    public static final class EcrLogger {
        public final StringBuffer buffer = new StringBuffer();
        public int series;
        public int number;
        public int code;

        /**
         * source is ignored, and only the text is kept.
         */
        public void log(Object source, String text) {
            buffer.append(text).append('\n');
        }

        public void logException(Object source, Throwable e) {
            buffer.append(e).append('\n');
            // Also written to the program log.
            Log.logException(source, e);
        }
    }

    public static final class LicenseState {
        public final boolean verifyRequired;
        public boolean licensed = false;
        public final Vector keys;

        LicenseState(boolean verifyRequired, Vector keys) {
            this.verifyRequired = verifyRequired;
            this.keys = keys;
        }
    }

    /** Lines read from the device and not yet taken. */
    public static final class PendingInput {
        /**
         * Unbounded: lines pile up while no read takes them.
         */
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();

        public int count() {
            return lines.size();
        }

        public void clear() {
            lines.clear();
        }
    }
}
