/*
 * Loads every setting into public fields when the single instance is first requested, with a
 * default for each key that AppConfig lacks. The constructor runs only once, so later changes to
 * AppConfig are not seen. Callers read, and may overwrite, the fields directly.
 */
package unnamed;

import java.util.Vector;

/**
 * The program's settings, read once from AppConfig; the defaults are in code.
 */
public final class Settings {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static Settings instance;

    public boolean confirmDeleteNotes;
    public String defaultUser;
    public boolean colorizeProducts;
    public String paymentAuthRight;
    public double creditLimit;
    public boolean allowNegativeBalance;
    public boolean useVirtualKeypad;
    public boolean authCodeEnabled;
    public String cameraSetting;
    public String tipPlataMapping;
    public boolean allowAfterNote;
    public boolean returnEnabled;
    public boolean requireCredential;
    public String dbUrl;
    public String ecrHost;
    public int ecrPort;
    public int ecrId;
    public Vector<String> ecrLicenseKeys;
    public String sectii;

    private Settings() {
        AppConfig c = AppConfig.getInstance();
        confirmDeleteNotes = c.getBoolean("confirmDeleteNotes", true);
        defaultUser = c.getString("defaultUser", "admin");
        colorizeProducts = c.getBoolean("colorizeProducts", true);
        paymentAuthRight = c.getString("paymentAuthRight", "ADMIN");
        creditLimit = c.getDouble("creditLimit", 0);
        allowNegativeBalance = c.getBoolean("allowNegativeBalance", false);
        useVirtualKeypad = c.getBoolean("useVirtualKeypad", false);
        authCodeEnabled = c.getBoolean("authCodeEnabled", false);
        cameraSetting = c.getString("cameraSetting", "Codul camerei");
        tipPlataMapping = c.getString("tipPlataMapping", "");
        allowAfterNote = c.getBoolean("allowAfterNote", false);
        returnEnabled = c.getBoolean("returnEnabled", true);
        requireCredential = c.getBoolean("requireCredential", false);
        // The default points at an H2 database file in the working directory.
        dbUrl = c.getString("dbUrl", "jdbc:h2:./restaurant");
        ecrHost = c.getString("ecrHost", "localhost");
        ecrPort = c.getInt("ecrPort", 9100);
        ecrId = c.getInt("ecrId", 1);
        // The comma-separated setting is split into a Vector of keys.
        ecrLicenseKeys = StringUtils.split(c.getString("ecrLicenseKeys", ""), ',');
        sectii = c.getString("sectii", "");
    }

    /**
     * synchronized, so two first callers cannot each build an instance and read the settings
     * twice.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
}
