package utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import main.Main;
import main.gui.ProcessBarFrame;

/**
 * Класс UtilsForAll - общие методы модуля
 * <p/>
 * Folders from the constants ("Cfg777plus\\Log\\" ...) lie in the user's "My Documents"
 * (FileSystemView default directory); '\\' is replaced by the platform's separator.
 */
public class UtilsForAll {

    // в консольном приложении могут быть проблемы со шрифтами - сглаживание шрифтов в Swing
    public static void setSwingForShowGUI() {
        // Set this before Swing draws its first text.
        System.setProperty("awt.useSystemAAFontSettings", "on");
        System.setProperty("swing.aatext", "true");
    }

    // путь к подкаталогу в "Моих документах" (заканчивается разделителем), каталог создается
    private static String getDirInMyDoc(String dir) {
        // The default directory is "My Documents" on Windows. For example, "Cfg777plus\\Log\\"
        // gives "<Documents>\\Cfg777plus\\Log\\", and '\\' becomes '/' on other systems.
        String path = FileSystemView.getFileSystemView().getDefaultDirectory().getPath()
                + File.separator + dir.replace("\\", File.separator);
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        // The result of mkdirs is ignored; a missing directory shows up when a file in it is
        // opened.
        new File(path).mkdirs();
        return path;
    }

    // настройка логгера: файл LOG_FILENAME в каталоге DIRECTORY_USER_PROG_LOG; null при ошибке
    public static Logger setupLogger() {
        // HSQLDB (under UCanAccess) must not reset java.util.logging, or the file handler is removed
        System.setProperty("hsqldb.reconfig_logging", "false");
        try {
            // Append mode, so the log grows across runs. A missing directory makes FileHandler
            // throw IOException.
            FileHandler fileHandler = new FileHandler(getDirInMyDoc(ConstantForAll.DIRECTORY_USER_PROG_LOG)
                    + ConstantForAll.LOG_FILENAME, true);
            fileHandler.setFormatter(new SimpleFormatter());
            Logger logger = Logger.getLogger(ConstantForAll.MODULE_SIGN);
            // A handler is added on every call, so calling this twice writes each line twice.
            logger.addHandler(fileHandler);
            logger.info(ConstantForAll.MODULE_SIGN + " v" + ConstantForAll.PROGRAM_VERSION + ": start");
            return logger;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // Callers get null here and must check it, as setupProgramSettings does.
            return null;
        }
    }

    // файл настроек FILE_XML_PARAMS в каталоге DIRECTORY_USER_PROG_SET: создается, если его нет
    public static boolean setupProgramSettings(Logger logger) {
        File fileSettings = new File(getDirInMyDoc(ConstantForAll.DIRECTORY_USER_PROG_SET) + ConstantForAll.FILE_XML_PARAMS);
        // An existing file is never overwritten.
        if (fileSettings.isFile()) {
            return true;
        }
        try (OutputStream out = new FileOutputStream(fileSettings)) {
            // Writes an empty property set with MODULE_SIGN as the comment, so the file is valid
            // XML for a later loadFromXML.
            new Properties().storeToXML(out, ConstantForAll.MODULE_SIGN);
            if (logger != null) {
                logger.info("Settings file is created: " + fileSettings.getPath());
            }
            return true;
        } catch (IOException e) {
            if (logger != null) {
                logger.info("Error creating settings file: " + e.getMessage());
            }
            return false;
        }
    }

    // передаем результат работы вызывающей программе (REGVAL_PLUGINSTR) и выходим из программы
    public static void exitFromProgram(String strResult) {
        Preferences prefs = RegKey.getNodeCfg777();
        prefs.put(ConstantForAll.REGVAL_PLUGINSTR, strResult);
        // The result must reach the store before the JVM ends.
        RegKey.flushNode(prefs);
        // The exit code is 0 even for an error result; the calling program learns the outcome only
        // from REGVAL_PLUGINSTR.
        System.exit(0);
    }

    // класс программы для доступа к ресурсам
    public static Class<?> getMainClass() {
        return Main.class;
    }

    // диалог сохранения файла *.mdb в "Моих документах": пустая строка, если файл не выбран
    public static String getMdbFileWithSaveChooserInMyDoc(ProcessBarFrame frame, String defaultName, String dir, String title) {
        JFileChooser fileChooser = new JFileChooser(getDirInMyDoc(dir));
        fileChooser.setDialogTitle(title);
        fileChooser.setFileFilter(new FileNameExtensionFilter("MS Access (*.mdb)", "mdb"));
        // The default name is resolved against "My Documents" itself, not against dir.
        fileChooser.setSelectedFile(new File(FileSystemView.getFileSystemView().getDefaultDirectory(),
                defaultName.replace("\\", File.separator)));
        // Cancel or a closed dialog gives "".
        if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION || fileChooser.getSelectedFile() == null) {
            return "";
        }
        String fileName = fileChooser.getSelectedFile().getPath();
        // The check ignores case: "a.MDB" is kept as is, and "a" becomes "a.mdb".
        if (!fileName.toLowerCase().endsWith(".mdb")) {
            fileName += ".mdb";
        }
        return fileName;
    }

    // имя временного файла FILE_XML_TEMP в каталоге DIRECTORY_USER_PROG; пустая строка при ошибке
    public static String getFileNameXMLTemp() {
        String dir = getDirInMyDoc(ConstantForAll.DIRECTORY_USER_PROG);
        // Here a failed mkdirs is caught, and "" is returned.
        if (!new File(dir).isDirectory()) {
            return "";
        }
        return dir + ConstantForAll.FILE_XML_TEMP;
    }
}
