package utils;

import java.util.prefs.Preferences;

/**
 * Чтение параметров программы Cfg777Plus из ветви реестра REGKEY_CFG777.
 * <p/>
 * The registry key is kept with java.util.prefs: the node named after REGKEY_CFG777 ('\\' as '/'),
 * values by their names. CreateCfg's utils.RegKey writes the same node.
 */
public class UtilsRegKey {

    /** имя параметра с каталогом установки Cfg777Plus (the usual value of an uninstall key) */
    private static final String REGVAL_INSTALL_LOCATION = "InstallLocation";

    // ветвь реестра Cfg777plus
    private static Preferences getNodeCfg777() {
        // '/' makes each part of the key its own level of Preferences nodes. A '\\' would stay
        // inside a single node name.
        return Preferences.userRoot().node(ConstantForAll.REGKEY_CFG777.replace('\\', '/'));
    }

    // имя файла базы данных MS Access проекта; "" - нет
    public static String getFileDBFromProgram() {
        // A missing value gives "", which means no database.
        return getNodeCfg777().get(ConstantForAll.REGVAL_FILEDB, "");
    }

    /**
     * Каталог установки Cfg777Plus without a trailing separator, as the DLL paths
     * (DLL_dllAPKPDev32 ...) are appended to it; "" - нет.
     */
    public static String getStrPathToDLL() {
        // All trailing separators are removed, so "C:\Prog\\" gives "C:\Prog". An empty value
        // stays "".
        String path = getNodeCfg777().get(REGVAL_INSTALL_LOCATION, "");
        while (path.endsWith("\\") || path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }
}
