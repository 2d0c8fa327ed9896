package unnamed;

/**
 * The command line: -skip N (the first N bons are not sent to the ECR), -force.
 */
public final class LaunchOptions {
    /**
     * Static, so callers read it from here after parse, not from the returned options.
     */
    public static int skipCount = 0;

    public static PidFileOptions parse(String[] args) {
        PidFileOptions options = new PidFileOptions();
        for (int i = 0; i < args.length; i++) {
            // A trailing -skip with no value is ignored. A non-numeric value throws
            // NumberFormatException.
            if ("-skip".equals(args[i]) && i + 1 < args.length) {
                skipCount = Integer.parseInt(args[++i]);
            } else if ("-force".equals(args[i])) {
                options.force = true;
            }
        }
        return options;
    }
}
