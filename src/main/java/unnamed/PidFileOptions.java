package unnamed;

import com.google.gson.Gson;

import java.util.Date;

public final class PidFileOptions {
    public boolean force = false;

    /** The PID file's JSON: this process id and when it started. */
    public static String toFileContent(int pid) {
        PidInfo info = new PidInfo();
        info.setProcessId(pid);
        // The start time is Date.toString text, in the JVM's default time zone.
        info.setStartedAt(new Date().toString());
        return new Gson().toJson(info);
    }
}
