package utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Каталоги и имена файлов программы.
 */
public class UtilsFilesAndFolders {

    /**
     * Временный каталог DIRECTORY_TEMP в java.io.tmpdir, without a trailing separator.
     */
    public static String getTempDir() {
        // File(parent, child) inserts the separator between the two parts.
        return new File(System.getProperty("java.io.tmpdir"), ConstantForAll.DIRECTORY_TEMP).getPath();
    }

    // создать временный каталог, если его нет
    public static void createTempDir() {
        // mkdirs returns false both when the folder already exists and when it cannot be made.
        // Since the result is ignored, a failure shows up only when something is written there.
        new File(getTempDir()).mkdirs();
    }

    /**
     * Каталог конфигураций Cfg777Plus: My Documents + DIRECTORY_USER_CFG777_PROG_CFG, ending with a separator.
     */
    public static String getPathToDirCfg() {
        return UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG_CFG);
    }

    /**
     * Имя файла журнала по умолчанию: "Журнал[AA]_yyyyMMdd_HHmmss.txt", AA - адрес контроллера.
     */
    public static String getStrFileNameFormat(int adrAPKP) {
        // Address 5 gives "Журнал[05]_" plus the local time to the second. Two calls in the same
        // second give the same name.
        return "Журнал[" + UtilsForAll.getDecStrDD(adrAPKP) + "]_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt";
    }
}
