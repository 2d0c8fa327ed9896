/*
 * Writes timestamped, leveled lines to standard output; every public method funnels into print
 * with its own level name.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One line a message on standard output; the source is a Class, a String or an object.
 */
public final class Log {

    private static void print(String level, Object source, String message) {
        // A Class gives its simple name, a String is used as given, null gives -, and any other
        // object gives its class's simple name.
        String name = source instanceof Class ? ((Class) source).getSimpleName()
                : source instanceof String ? (String) source
                : source == null ? "-" : source.getClass().getSimpleName();
        System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + " ["
                + name + "] " + message);
    }

    public static void log(Object source, String message) {
        print("LOG", source, message);
    }

    public static void info(Object source, String message) {
        print("INFO", source, message);
    }

    public static void debug(Object source, String message) {
        print("DEBUG", source, message);
    }

    public static void error(Object source, String message) {
        print("ERROR", source, message);
    }

    public static void logException(Object source, Throwable e) {
        // Only the exception's toString is printed, not its stack trace.
        print("ERROR", source, String.valueOf(e));
    }
}
