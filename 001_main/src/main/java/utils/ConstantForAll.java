package utils;

/**
 * Класс ConstantForAll - список используемых констант
 * <p/>
 *
 */
public class ConstantForAll {
    /**
     * Not final, so any class can reassign the version at run time.
     */
    public static String PROGRAM_VERSION = "2.0.2";
    public static final String MODULE_SIGN = "CreateCfg";

    //Перенос каретки в зависимости от операционной системы, на которой выполняется
    public static final String LS = System.getProperty("line.separator");
    /**
     * Backslashes are doubled only for the Java literal; each stands for one registry path
     * separator.
     */
    static String REGKEY_CFG777 = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Cfg777plus";
    static String REGVAL_STR_STOPPROC = "StopProc";            //Время остановки процесса кпк

    static String REGVAL_PLUGINSTR = "InData Plugins";
    static String REGVAL_FILEDB = "FileDB";

    final static String FILE_XML_PARAMS = "CreateCfg.xml";
    final static String FILE_XML_TEMP = "temp.xml";
    static String LOG_FILENAME = "CreateCfg.log";                                 // Имя файла log - файла
    /**
     * Base name with "/" separators and no extension, as resource bundle lookup expects.
     */
    public static String RS_MESS = "res/messages";              // Файл с набором строк
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static String DIRECTORY_USER_PROG_CFG = "Cfg777Plus\\Configurations\\";
    static String DIRECTORY_USER_PROG = "Cfg777plus";
    static String DIRECTORY_USER_PROG_SET = "Cfg777plus\\Set\\";
    static String DIRECTORY_USER_PROG_LOG = "Cfg777plus\\Log\\";
    public static String OBJ_NAME = "Объект охраны";
    public static String OBJ_TYPE = "Cfg777+";
    public static String PROG_DBVER_OLD = "20210526"; //Версия Базы КСО
    public static String PROG_BINVER_OLD = "20100204"; //Версия Прошивки КСО
    public static String PROG_BINVER_KSD = "20090416"; //Версия Прошивки КСД
    public static String PROG_BINVER_KSO = "20091104"; //Версия Прошивки КСО
}
