/*
 * Static helpers tied to the host: classifying the operating system from os.name, starting a
 * command and returning its standard output, ending the JVM with status 1, and a tolerance test
 * for near-zero doubles.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class SystemUtils {

    public static OsType getOsType() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) {
            return OsType.WINDOWS;
        }
        if (os.contains("mac")) {
            return OsType.MAC;
        }
        if (os.contains("nux") || os.contains("nix")) {
            return OsType.LINUX;
        }
        return OsType.OTHER;
    }

    /** Runs cmd in dir (the working directory when null) and gives its output. */
    public static InputStream execCommand(Object dir, String cmd) throws IOException {
        // dir is turned into a path with toString, so a String or a File both work.
        return Runtime.getRuntime().exec(cmd, null, dir == null ? null : new File(dir.toString())).getInputStream();
    }

    public static void exitProcess() {
        System.exit(1);
    }

    public static boolean isZero(double value) {
        // Values within 0.001 of zero count as zero, so 0.0009 is zero and 0.001 is not.
        return Math.abs(value) < 0.001;
    }
}
