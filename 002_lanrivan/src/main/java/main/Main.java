/*
 * Parses command-line flags into global settings, prepares Swing and the logger, and creates the
 * temp directory. It then starts the idle timer and the GUI only after the single-instance check
 * passes.
 */
package main;

import java.util.logging.Level;
import java.util.logging.Logger;

import utils.ConstantForAll;
import utils.UtilsFilesAndFolders;
import utils.UtilsForAll;
import utils.UtilsLogger;
import utils.gui.GUIProgram;

/** Основной класс
 */
public class Main {

    public static void main(String[] args) {

        // Each argument is compared exactly. Unknown arguments are ignored, and a repeated flag
        // changes nothing.
        if (args.length != 0) {
            for(String arg: args) {
                if (arg.equals("-debug"))
                    ConstantForAll.DEBUG = true;
                if (arg.equals("-oldv7"))
                    ConstantForAll.IS_OLD_LOADER_V7 = true;
            }
        }
        UtilsForAll.setSwingForShowGUI();
        Logger logger = UtilsLogger.setupLoggerAndSettings();

        // Without a logger the program exits with code -1, and the return ends main here whatever
        // exitFromProgram does.
        if (logger == null) {
            UtilsForAll.exitFromProgram(-1);
            return;
        }

        if (ConstantForAll.DEBUG) {
            logger.setLevel(Level.ALL);
            logger.info("DEBUG MODE");
            logger.info("DEBUG LOGGER_LEVEL: " + logger.getLevel().getName());
        } else {
            logger.config("NO DEBUG MODE");
        }

        if (ConstantForAll.IS_OLD_LOADER_V7) {
            logger.config("OLD LOADER V7");
        } else{
            logger.config("NEW LOADER V7");
        }
        // Каталог для временных файлов
        UtilsFilesAndFolders.createTempDir();

        CheckFirstRun.setInstanceParam();
        // checkInstance returns true once this process holds the lock file, and ends the process
        // when another instance holds it.
        if (CheckFirstRun.checkInstance()) {

            // TimerIdle and the GUI get their parameters before go starts the timer.
            TimerIdle timerIdle = TimerIdle.getInstance();
            timerIdle.setInstanceParam();

            GUIProgram.getInstance().setInstanceParam();
            timerIdle.go();

        }

    }

}
