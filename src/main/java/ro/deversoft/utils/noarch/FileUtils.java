package ro.deversoft.utils.noarch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtils {

    public static String getTempDir() {
        return System.getProperty("java.io.tmpdir");
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFileToString(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            return null;
        }
    }
}
