/*
 * Appends one semicolon-separated line per bon to a text file: a timestamp, the bon's explanation,
 * bon number, Z number and its source, with newlines turned into '|' so each bon stays on one
 * line.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.atreides.ecr.datecs.nativeImpl.Bon;

/**
 * A text file with a line for every bon the ECR driver handled.
 */
public final class BonLog {
    private final String path;

    public BonLog(String path) {
        this.path = path;
    }

    public synchronized void record(Bon bon) {
        // A new writer in append mode is opened on each call; an I/O failure is logged and that
        // bon's line is not written.
        try (FileWriter out = new FileWriter(path, true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ";" + bon.getCasaExplain()
                    + ";bon=" + bon.getCasaBon() + ";z=" + bon.getCasaZ() + ";"
                    + bon.getSource().replace('\n', '|') + System.lineSeparator());
        } catch (IOException e) {
            Log.logException(this, e);
        }
    }
}
