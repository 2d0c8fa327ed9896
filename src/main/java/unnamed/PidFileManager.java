/*
 * Keeps one running instance per application name through a JSON PID file in the temp directory.
 * ensureSingleInstance reads any existing file and checks with OS commands whether the recorded
 * process is alive. It then either takes over the file or, unless forced, kills the old process
 * first and afterwards writes its own PID. Writing the file also registers the file's removal at
 * JVM exit. PID lookup and liveness checks report failures as -1 or as not running rather than
 * throwing.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import lombok.SneakyThrows;

import ro.deversoft.utils.noarch.FileUtils;

public class PidFileManager {

    /**
     * Gets this JVM's PID from the runtime name, whose text before '@' is the PID, so "4321@host"
     * gives 4321. Otherwise it reaches by reflection into the runtime bean's jvm field and calls
     * its getProcessId, returning -1 if that fails too.
     */
    private static int getCurrentPid() {
        try {
            String name = ManagementFactory.getRuntimeMXBean().getName();
            if (name.contains("@")) {
                int pid = Integer.parseInt(name.split("@")[0]);
                Log.log(PidFileManager.class, "Java Process PID is " + pid);
                return pid;
            } else {
                throw new Exception("Cannot find pid from string: " + name);
            }
        } catch (Exception e) {
            Log.error(PidFileManager.class, "Retrieving Java Process PID failed with first method, trying second ...");

            try {
                RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
                Field jvmField = runtime.getClass().getDeclaredField("jvm");
                jvmField.setAccessible(true);
                Object jvm = jvmField.get(runtime);
                Method pidMethod = jvm.getClass().getDeclaredMethod("getProcessId");
                pidMethod.setAccessible(true);

                int pid = (Integer) pidMethod.invoke(jvm);
                Log.log(PidFileManager.class, "Java Process iD is " + pid);
                return pid;
            } catch (Exception e2) {
                return -1;
            }
        }
    }

    /**
     * Returns true once the kill -9 command has been started, without waiting for it or reading
     * its exit status; it returns false only when starting the command throws.
     */
    private static boolean killUnixProcess(int pid) {
        Process killProcess = null;
        try {
            killProcess = Runtime.getRuntime().exec("kill -9 " + pid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (killProcess == null) {
            Log.error(PidFileManager.class, "Could not kill the process with the id=" + pid);
            System.err.println("Could not kill the process with the id=" + pid);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as the Unix variant, but uses taskkill /F /PID to force the process to end.
     */
    private static boolean killWindowsProcess(int pid) {
        Process killProcess = null;
        try {
            killProcess = Runtime.getRuntime().exec("taskkill /F /PID " + pid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (killProcess == null) {
            Log.error(PidFileManager.class, "Could not kill the process with the id=" + pid);
            System.err.println("Could not kill the process with the id=" + pid);
            return false;
        } else {
            return true;
        }
    }

    /**
     * kill -0 sends no signal and only tests whether the PID can be signalled. Exit status 0 is
     * read as running; any other status, or an exception, counts as not running.
     */
    private static boolean isProcessRunningOnUnix(int pid) {
        try {
            int ret = Runtime.getRuntime().exec(new String[]{"kill", "-0", String.valueOf(pid)}).waitFor();
            boolean running = ret == 0;
            Log.log(PidFileManager.class,
                    "isProcessRunningOnUnix(" + pid + ") returned " + ret + ", process running = " + running);
            return running;
        } catch (Exception e) {
            Log.error(PidFileManager.class, "Cannot retrieve status of PID "
                    + pid + ". Assuming that the process not running.");
            return false;
        }
    }

    /**
     * Scans tasklist output for a line holding the PID as one of its columns. When names are given,
     * the line must also contain one of them, compared case-insensitively. Errors count as not
     * running.
     */
    private static boolean isProcessRunningOnWindows(int pid, String... name) {
        try (InputStream tasks = SystemUtils.execCommand(null, "tasklist");
             LineNumberReader rdr = new LineNumberReader(new InputStreamReader(tasks))) {
            boolean running = false;

            String line;
            String pidString;
            while ((line = rdr.readLine()) != null) {
                pidString = String.valueOf(pid);
                // The whitespace-split columns must contain the PID string exactly, so 12 does not
                // match a line holding 123.
                if (Arrays.asList(line.trim().split("\\s+")).contains(pidString)) {
                    if (null != name && name.length > 0) {
                        // The loop stops at the first name found, and the outer loop breaks right
                        // after.
                        for (int x = 0; x < name.length && !running; x++) {
                            String n = name[x];
                            if (line.trim().toLowerCase().contains(n.toLowerCase())) {
                                System.out.println("PROCESS/PID " + n + "/"
                                        + pidString + " found running : Line from tasklist : " + line);
                                running = true;
                            }
                        }
                    } else {
                        System.out.println("PID " + pidString
                                + " found running : Line from tasklist : " + line);
                        running = true;
                    }
                    if (running) {
                        break;
                    }
                }
            }
            // Here line is the matching line when one was found, or null once the output is
            // exhausted.
            String msg = "isProcessRunningOnWindows(" + pid + ") returned " + line
                    + ", process running = " + running;
            Log.log(PidFileManager.class, msg);
            return running;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.error(PidFileManager.class, "Cannot retrieve status of PID "
                    + pid + "; assuming process not running.");
            return false;
        }
    }

    @SneakyThrows
    private static void writePidFile(String path, String content) {
        File pidFile = new File(path);
        // createNewFile does nothing if the file exists; the FileWriter below truncates the file
        // either way.
        pidFile.createNewFile();

        try (FileWriter fileWriter = new FileWriter(path)) {
            Log.log(PidFileManager.class, "Writing PID file " + path + " content : " + content);
            fileWriter.write(content);
            fileWriter.close();
            // Two exit-time removals are registered: the JVM's deleteOnExit list and a
            // PidFileDeleter shutdown hook.
            pidFile.deleteOnExit();
            Runtime.getRuntime().addShutdownHook(new PidFileDeleter(pidFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is appName plus _pid.json in the temp directory, so an appName of app gives
     * app_pid.json. An existing file with blank content or a stored PID of zero or below is left
     * untouched, and no PID is written.
     */
    public static void ensureSingleInstance(String appName, PidFileOptions options) {
        String tmpDir = FileUtils.getTempDir();
        String pidFileName = appName + "_pid.json";
        String fullPidFileName = tmpDir + File.separator + pidFileName;

        File pidFile = new File(fullPidFileName);

        if (pidFile.exists()) {
            pidFile.setReadable(true);
            String pidFileContent = FileUtils.readFileToString(pidFile.getAbsolutePath());

            if (StringUtils.hasText(pidFileContent)) {
                Gson gson = new GsonBuilder().create();

                PidInfo pidInfo = gson.fromJson(pidFileContent, PidInfo.class);
                Log.debug(PidFileManager.class,
                        "Existing PID from file " + pidFile.getAbsolutePath() + " for appname "
                                + appName + " is " + pidInfo.toString());

                Integer processId = pidInfo.getProcessId();

                // A stored PID of zero or below skips the liveness check, and the file is not
                // rewritten.
                if (processId > 0) {
                    // on Windows only tasklist lines that also name the application count as running
                    boolean existingPidIsRunning;
                    switch (SystemUtils.getOsType()) {
                        case LINUX:
                            Log.log("PidFileUtil", "Detected UNIX OS");
                            existingPidIsRunning = isProcessRunningOnUnix(processId);
                            break;
                        case MAC:
                            Log.log("PidFileUtil", "Detected MAC OS");
                            existingPidIsRunning = isProcessRunningOnUnix(processId);
                            break;
                        case WINDOWS:
                            Log.log("PidFileUtil", "Detected WINDOWS OS");
                            existingPidIsRunning = isProcessRunningOnWindows(processId, "dever");
                            break;
                        // On any other OS type the old process counts as not running, so its file
                        // is taken over.
                        default:
                            existingPidIsRunning = false;
                            break;
                    }
                    Log.debug(PidFileManager.class, "Is Process " + processId + " running : " + existingPidIsRunning);

                    // A stale file is replaced with this process's PID.
                    if (!existingPidIsRunning) {
                        pidFile.delete();
                        String writeContent = PidFileOptions.toFileContent(getCurrentPid());
                        writePidFile(fullPidFileName, writeContent);
                    } else {
                        // With force set, the running instance is left alone; this process neither
                        // kills it nor writes its own PID.
                        if (options.force) {
                            return;
                        }
                        // After a successful kill, this process records its own PID.
                        int killPid = pidInfo.getProcessId();
                        OsType osType = SystemUtils.getOsType();
                        Log.debug(PidFileManager.class, "Detected OS " + osType);
                        boolean killed;
                        switch (osType) {
                            case LINUX:
                            case MAC:
                                killed = killUnixProcess(killPid);
                                break;
                            case WINDOWS:
                                killed = killWindowsProcess(killPid);
                                break;
                            default:
                                killed = false;
                                break;
                        }

                        // If no kill command could be started, the user sees an error naming the
                        // PID to close by hand, and then exitProcess is called.
                        if (!killed) {
                            String message = "Masina mai ruleaza o instanta a aplicatiei! Inchideti manual procesul "
                                    + killPid + " !!";
                            DialogUtils.errorDialog(null, message, Messages.nuPotContinua);
                            SystemUtils.exitProcess();
                        }
                        // The old file is removed and rewritten with this process's PID, which
                        // also registers its removal at exit.
                        pidFile.delete();
                        writePidFile(fullPidFileName, PidFileOptions.toFileContent(getCurrentPid()));
                    }
                }
            }
        } else {
            // With no file yet, one is written for this process.
            String writeContent = PidFileOptions.toFileContent(getCurrentPid());
            writePidFile(fullPidFileName, writeContent);
        }
    }
}
