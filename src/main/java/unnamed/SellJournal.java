/*
 * Appends to a journal text file named by setting ecrJournal, ecr_journal.txt by default, with a
 * header line each time an ECR starts and a header plus the full log for each bon.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ECR journal: a text file (setting ecrJournal) with the full log of every bon.
 */
public final class SellJournal {

    /**
     * synchronized so that concurrent writers do not interleave; the file is opened in append mode
     * and closed on every call, and an IOException is only logged.
     */
    private static synchronized void append(String text) {
        try (FileWriter out = new FileWriter(AppConfig.getInstance().getString("ecrJournal", "ecr_journal.txt"), true)) {
            out.write(text + System.lineSeparator());
        } catch (IOException e) {
            Log.logException(SellJournal.class, e);
        }
    }

    public static void markStarted(int ecrId) {
        append("=== ECR " + ecrId + " pornit la " + new Date());
    }

    public static void save(String log, int series, int number, Date start, int code) {
        // The header holds series, number, code and start time, and the log follows from the next
        // line.
        append("=== BON serie=" + series + " numar=" + number + " cod=" + code + " inceput la "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start) + System.lineSeparator() + log);
    }
}
