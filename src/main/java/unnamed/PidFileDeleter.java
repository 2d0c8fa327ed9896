package unnamed;

import java.io.File;

/**
 * Shutdown hook; the file may already be gone through deleteOnExit.
 */
final class PidFileDeleter extends Thread {
    private File file;

    PidFileDeleter(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        if (this.file.exists()) {
            this.file.delete();
        }

    }
}
