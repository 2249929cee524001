package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

/**
 * Single-instance guard built on a lock file in the working directory that holds the owning
 * process id and is held with an OS file lock for the life of the process.
 */
public class CheckFirstRun {

    static File file;
    static FileChannel fileChannel;
    static FileLock lock;
    static boolean running = false;
    static String currentPID = null;
    static String lockFilePID = null;
    public static final String USER_DIR = System.getProperty("user.dir");
    public static final String LOCK_FILE = "WorkingBySerial.lock";
    private static Logger logger;

    private static CheckFirstRun instance = null;

    public static CheckFirstRun getInstance() {
        if (instance == null) {
            instance = new CheckFirstRun();
        }
        return instance;
    }

    /**
     * Returns true when this process may run; when another instance holds the lock, or any step
     * throws, the JVM exits with status 0 instead of returning.
     */
    public static boolean checkInstance() {
        setInstanceParam();
        try {
            file = new File(USER_DIR + File.separator + LOCK_FILE);

            logger.info("lockPath: " + file.getAbsolutePath());
            currentPID = Integer.toString(getCurrentPID());
            logger.info("currentPID: " + currentPID);
            // No lock file: this process creates it, writes its own id, locks it and registers a
            // hook that removes it at exit.
            if (!file.exists()) {
                file.createNewFile();
                writePID(currentPID);
                lockFile();
                addShutDownHook();
                running = true;
                return running;
            } else {
                // The file exists but nobody holds its OS lock, so it may be left over from a
                // process that died without its shutdown hook running.
                if (!isFileLocked()) {
                    lockFilePID = getPIDFromLockFile();
                    // The stored id is checked through the Windows tasklist command (the process
                    // table elsewhere); a file that is empty or not a number names no process, so
                    // it counts as stale.
                    if (lockFilePID.matches("\\d{1,9}") && isProcessIdRunningOnWindows(Integer.parseInt(lockFilePID))) {
                        // The stored process is still alive but did not hold the lock, so this
                        // process takes the lock and keeps the old file and id as they are.
                        lockFile();
                        addShutDownHook();
                        running = true;
                        return running;
                    } else {
                        // The stored process is gone, so the stale file is recreated with this
                        // process id.
                        file.delete();
                        file.createNewFile();
                        writePID(currentPID);
                        lockFile();
                        addShutDownHook();
                        running = true;
                        return running;
                    }
                } else {
                    logger.info("App already running");
                    System.exit(0);
                }
            }
        } catch (Exception e) {
            logger.info(e + "App already running");
            System.exit(0);
        }
        return running;
    }

    public static void setInstanceParam() {

        logger = Logger.getLogger("GlobalLogger");
    }

    /**
     * Probes the lock by acquiring and releasing it at once; true means another process holds it
     * right now.
     */
    private static boolean isFileLocked() throws IOException {
        fileChannel = new RandomAccessFile(file, "rw").getChannel();

        lock = fileChannel.tryLock();

        // tryLock returns null when another program holds an overlapping lock; the channel is
        // closed so the probe leaves no open handle.
        if (lock == null) {
            fileChannel.close();
            fileChannel = null;
            return true;
        }
        lock.release();
        fileChannel.close();
        fileChannel = null;
        return false;
    }

    /**
     * Reads the process id through reflection on JDK internal management classes; on any failure,
     * such as restricted access to those internals, the id comes from the process handle.
     */
    public static int getCurrentPID() {
        try {
            java.lang.management.RuntimeMXBean runtime = java.lang.management.ManagementFactory.getRuntimeMXBean();
            java.lang.reflect.Field jvm = runtime.getClass().getDeclaredField("jvm");
            jvm.setAccessible(true);
            sun.management.VMManagement mgmt = (sun.management.VMManagement) jvm.get(runtime);
            java.lang.reflect.Method pid_method = mgmt.getClass().getDeclaredMethod("getProcessId");
            pid_method.setAccessible(true);

            return (Integer) pid_method.invoke(mgmt);
        } catch (Exception e) {
            return (int) ProcessHandle.current().pid();
        }
    }

    /**
     * Runs tasklist filtered by the id and scans its output for the id padded by spaces, so that
     * for example 12 does not match inside 3120. Elsewhere tasklist does not exist, and the
     * process table is asked instead.
     */
    public static boolean isProcessIdRunningOnWindows(int pid) {
        if (!System.getProperty("os.name").startsWith("Windows")) return ProcessHandle.of(pid).isPresent();
        try {
            Runtime runtime = Runtime.getRuntime();

            String[] cmds = new String[]{"cmd", "/c", "tasklist /FI \"PID eq " + pid + "\""};

            Process proc = runtime.exec(cmds);

            InputStream inputStream = proc.getInputStream();

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains(" " + pid + " ")) {
                        return true;
                    }
                }

                return false;
            } finally {
                proc.destroy();
            }
        } catch (Exception ex) {
            throw new RuntimeException("Cannot run the tasklist command to query if a pid is running or not");
        }
    }

    /**
     * Overwrites the lock file with the id as UTF-8 text with no newline, so getPIDFromLockFile
     * can parse the whole file as a number. The stream is closed before the lock is taken: closing
     * any descriptor of the file later would drop this process's lock on it.
     */
    private static void writePID(String pid) throws Exception {

        try {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                try {
                    outputStream.write (pid.getBytes (StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    outputStream.close();
                }
            } catch (FileNotFoundException e) {
                logger.info(" Ошибка создания потока записи...");
            }

        } catch (Exception e) {
            logger.info(e.getMessage());
            throw e;
        }
    }

    /**
     * Decodes with the platform default charset; the content is the digits written by writePID.
     */
    private static String getPIDFromLockFile() throws Exception {

        try {
            return new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));

        } catch (IOException e) {
            logger.info(e.getMessage());
            throw e;
        }
    }

    private static void addShutDownHook() {
        try {
            ShutdownHook shutdownHook = new ShutdownHook();
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            logger.info(e.getMessage());
        }
    }

    static class ShutdownHook extends Thread {

        @Override
        public void run() {
            unlockFile();
        }
    }

    /**
     * Runs from the shutdown hook: releases the lock, closes the channel and deletes the file so
     * the next start finds no lock file.
     */
    private static void unlockFile() {
        try {
            if (lock != null) {
                lock.release();
            }
            // fileChannel is null when lockFile could not open the file
            if (fileChannel != null) {
                fileChannel.close();
            }
            file.delete();
            running = false;
        } catch (IOException e) {
            logger.info(e.getMessage());
        }
    }

    /**
     * When tryLock returns null another process holds the lock, so this one exits as a second
     * start does.
     */
    private static void lockFile() {
        try {
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            lock = fileChannel.tryLock();

            if (lock == null) {
                fileChannel.close();
                fileChannel = null;
                logger.info("App already running");
                System.exit(0);
            }
        } catch (IOException e) {
            logger.info(e.getMessage());
        }
    }

}
