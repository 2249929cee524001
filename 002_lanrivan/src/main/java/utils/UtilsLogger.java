package utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import valdetia.PrefParam;

/**
 * Настройка протоколирования программы: логгер "GlobalLogger" пишет в файл LOG_FILENAME
 * в каталоге DIRECTORY_USER_PROG_LOG "Моих документов".
 */
public class UtilsLogger {

    // ссылка держит настроенный логгер (LogManager хранит логгеры по слабым ссылкам)
    private static Logger logger;

    // обработчик файла протокола
    private static FileHandler fileHandler;

    /**
     * Настроить логгер и его параметры. Safe to call again, e.g. after native or database code that
     * reset java.util.logging: the file handler is added only when the logger no longer has it.
     * Level: LOG_LEVEL when the option "yesLogger" is set or in DEBUG mode, otherwise OFF.
     * @return the logger, null if the log file cannot be opened
     */
    public static synchronized Logger setupLoggerAndSettings() {
        try {
            Logger iLogger = Logger.getLogger(ConstantForAll.LOGGER);
            // The identity check re-adds the handler only when something has removed it, so
            // repeated calls do not add duplicate handlers.
            if (fileHandler == null || !Arrays.asList(iLogger.getHandlers()).contains(fileHandler)) {
                String dirLog = UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_PROG_LOG);
                new File(dirLog).mkdirs();
                // The old handler is closed first. Otherwise it keeps its lock on the log file
                // while a new one is opened.
                if (fileHandler != null) fileHandler.close();
                // true means append, so earlier runs stay in the same file.
                fileHandler = new FileHandler(dirLog + ConstantForAll.LOG_FILENAME, true);
                fileHandler.setEncoding("UTF-8");
                fileHandler.setFormatter(new SimpleFormatter());
                iLogger.addHandler(fileHandler);
                // Records are not passed to the parent handlers, so they do not also go to the
                // console.
                iLogger.setUseParentHandlers(false);
            }
            boolean yesLogger = Preferences.userRoot().getBoolean(PrefParam.PREF_yesLogger_bool, PrefParam.PRESET_yesLogger);
            // The option is re-read on every call, so a changed checkbox takes effect on the next
            // call.
            iLogger.setLevel(yesLogger || ConstantForAll.DEBUG ? ConstantForAll.LOG_LEVEL : Level.OFF);
            fileHandler.setLevel(ConstantForAll.LOG_LEVEL);
            logger = iLogger;
            return logger;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // Callers must handle null. The logger then keeps whatever handlers it had.
            return null;
        }
    }
}
