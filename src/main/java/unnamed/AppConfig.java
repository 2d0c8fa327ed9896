/*
 * Loads key/value settings once into a lazily created singleton and reads them as strings, ints,
 * doubles or booleans. Each lookup tries a JVM system property first, then the file value, then
 * the caller's default. The typed getters return the default when the text does not parse.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings file restaurant.properties from the working directory, when present; a JVM system
 * property of the same key wins.
 */
public final class AppConfig {
    private static AppConfig instance;
    private Properties properties = new Properties();

    private AppConfig() {
        // The relative path resolves against the working directory; a missing file leaves
        // properties empty, so each getter gives a system property or its default.
        File file = new File("restaurant.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                // A read failure is logged, not thrown, so construction still succeeds with
                // whatever was loaded before the error.
                Log.logException(this, e);
            }
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getString(String key, String def) {
        // The result is trimmed, so def must be non-null whenever the key may be unset both as a
        // system property and in the file.
        return System.getProperty(key, properties.getProperty(key, def)).trim();
    }

    public int getInt(String key, int def) {
        try {
            // A value such as "12 " is trimmed by getString and parses as 12, while "12.5" or
            // "abc" falls back to def.
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key, double def) {
        try {
            return Double.parseDouble(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        // Only "true" in any letter case gives true; any other text, including "yes" or "1", gives
        // false even when def is true.
        return Boolean.parseBoolean(getString(key, String.valueOf(def)));
    }
}
