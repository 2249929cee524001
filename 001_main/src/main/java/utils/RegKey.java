package utils;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Класс RegKey - обмен с вызывающей программой Cfg777Plus через ветвь реестра REGKEY_CFG777.
 * <p/>
 * The registry key is kept with java.util.prefs: a node named after REGKEY_CFG777 ('\\' as '/'),
 * values by their REGVAL_* names. WorkingBySerial (utils.UtilsRegKey) reads the same node.
 */
public class RegKey {

    // ветвь реестра Cfg777plus
    static Preferences getNodeCfg777() {
        // Preferences paths use '/', so each '\\' part of the key becomes a nested node under the
        // current user's root.
        return Preferences.userRoot().node(ConstantForAll.REGKEY_CFG777.replace('\\', '/'));
    }

    // записываем в реестр имя файла конфигурации (БД MSAccess) для Cfg777Plus
    public static void setFileDBForProgram(String fileNameMDB) {
        Preferences prefs = getNodeCfg777();
        prefs.put(ConstantForAll.REGVAL_FILEDB, fileNameMDB);
        // Flushed at once so the calling program can read the value now, not after a later
        // background sync.
        flushNode(prefs);
    }

    // получаем из реестра имя файла конфигурации (БД MSAccess); пустая строка, если его нет
    public static String getFileDBFromProgram() {
        return getNodeCfg777().get(ConstantForAll.REGVAL_FILEDB, "");
    }

    // признак для Cfg777Plus: время остановки процесса модуля
    public static void setSignForProgram() {
        Preferences prefs = getNodeCfg777();
        // The current time in milliseconds, so every stop writes a value different from the last.
        prefs.put(ConstantForAll.REGVAL_STR_STOPPROC, String.valueOf(System.currentTimeMillis()));
        flushNode(prefs);
    }

    // сразу сохраняем значения в хранилище
    static void flushNode(Preferences prefs) {
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            // A failed flush is only printed; the value stays in the node in memory.
            e.printStackTrace();
        }
    }
}
