package utils;

import java.util.logging.Level;

/**
 * Класс содержит константы, используемые в разных классах
 */
public class ConstantForAll {
    /** флаг отладочной версии программы */
    public static boolean DEBUG = false;

    /** флаг, что данная версия предназначена для использования
     * со старым загрузчиком в версии 7 КСО-АПКП */
    public static boolean IS_OLD_LOADER_V7 = false;

    /** Версия программы */
    public static String PROGRAM_VERSION = "3.0.14";

    /** Наименование программы в режиме отладки */
    public static String PROGRAM_TITLE_DEBUG = "Универсальный USB-COM программатор [DEBUG]";

    /** Наименование программы  */
    public static String PROGRAM_TITLE = "Универсальный USB-COM программатор";

    /** Подпись приложения */
    private static final String MODULE_SIGN = "WorkingBySerial";

    /** Подпись приложения Cfg777Plus */
    private static final String CFG777_SIGN = "Cfg777Plus";

    // УРОВНИ ПРОТОКОЛИРОВАНИЯ В ФАЙЛ
    /** Имя логгера для настройки протоколирования */
    public static final String LOGGER = "GlobalLogger";

    /** Уровень протоколирования */
    static Level LOG_LEVEL = Level.ALL;

    /** Считывание символа перехода на новую строку, зависит от ОС */
    public static final String LS = System.getProperty("line.separator");

    /** ветвь реестра, где хранятся пользовательские переменные */
    public static String HKCU = "HKEY_CURRENT_USER";

    /** ветвь реестра, где хранятся параметры удаления Cfg777plus */
    public static String REGKEY_CFG777 = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Cfg777plus";

    /** путь к файлу dllAPKPDev.dll (для 32-разрядной версии) */
    public static String DLL_dllAPKPDev32 = "\\DLL\\dllAPKPDev.dll";

    /** путь к файлу dllAPKPDev.dll (для 64-разрядной версии) */
    public static String DLL_dllAPKPDev64 = "\\DLL\\Win64\\dllAPKPDev.dll";

    /** путь к файлу dllGoDll.dll (для 64-разрядной версии) */
    public static String DLL_dllGoDll64 = "\\DLL\\Win64\\dllGoDll.dll";

    /** путь к файлу dllGoDll.dll (для 32-разрядной версии) */
    public static String DLL_dllGoDll32 = "\\DLL\\dllGoDll.dll";

    /** jar-библиотеки для работы с Access */
    public static String ACCESS_LIB_JAR_1 = "\\Plugin\\lib\\commons-lang-2.6.jar";
    /**
     * Jar file names carry the library versions, so updating a library means changing these
     * strings to match the new files.
     */
    public static String ACCESS_LIB_JAR_2 = "\\Plugin\\lib\\commons-logging-1.1.3.jar";
    public static String ACCESS_LIB_JAR_3 = "\\Plugin\\lib\\hsqldb.jar";
    public static String ACCESS_LIB_JAR_4 = "\\Plugin\\lib\\jackcess-2.1.11.jar";
    public static String ACCESS_LIB_JAR_5 = "\\Plugin\\lib\\ucanaccess-4.0.4.jar";


    /** имя параметра для остановки процесса */
    public static String REGVAL_STR_STOPPROC = "StopProc";

    /** имя параметра для базы данных MS Access */
    public static String REGVAL_FILEDB = "FileDB";

    /** Имя файла протоколирования в каталоге от пользователя */
    static String LOG_FILENAME = "WorkingBySerial.log";

    /** имя корневого узла в структуре XML-файла */
    public static String XML_ROOT_NODE = "RootWorkingBySerial";

    /** файл выпадающего меню с командами */
    public static String MENU_COMMAND = "res/menu/MenuCommand.xml";

    /** файл выпадающего меню с дополнительными параметрами */
    public static String MENU_PARAM = "res/menu/MenuParam.xml";

    /** файл About */
    public static String TXT_ABOUT = "res/txt/about.txt";

    /** история версий */
    public static String TXT_HISTORY = "res/txt/history.txt";

    /** Имя файла XML с иерархией устройств */
    public static String FILE_TREEDEV_XML = "treedev.xml";

    /** Каталог пользователя для хранения log и XML-файлов*/
    public static String DIRECTORY_USER_PROG = "WorkingBySerial\\";
    public static String DIRECTORY_USER_PROG_LOG = "WorkingBySerial\\Log\\";
    public static String DIRECTORY_USER_PROG_SET = "WorkingBySerial\\Set\\";

    /** Каталог с файлами конфигурации программы Cfg777Plus */
    public static String DIRECTORY_USER_CFG777_PROG_CFG = "Cfg777Plus\\Configurations\\";

    /** Базовый каталог программы Cfg777Plus */
    public static String DIRECTORY_USER_CFG777_PROG = "Cfg777Plus\\";

    /** Имя файла XML, хранящегося в каталоге пользователя */
    public static final String FILE_XML_PARAMS = "WorkingBySerial.xml";

    /** Временный каталог */
    public static String DIRECTORY_TEMP = "WorkingBySerialTmp";

    /** Имя временного файла XML */
    public static String FILE_XML_PARAMS_TEMP = "temp.xml";

    /** Каталог со всей графической инфой */
    public static String RES_IMG = "res/img/";

    /** иконки приложения */
    public static String ICO_PNG_16 = "res/img/ico_16.png";
    public static String ICO_PNG_32 = "res/img/ico_32.png";
    /**
     * Points to the 32-pixel image, as does the 64-pixel icon; replacing the files changes all
     * three sizes.
     */
    public static String ICO_PNG_48 = "res/img/ico_32.png";
    public static String ICO_PNG_64 = "res/img/ico_32.png";


    /** Изображение узла со списком */
    public static String NODE_OPEN_LIST = "res/img/list.png";

    /** Изображение узла отправки */
    public static String NODE_OPEN_SEND = "res/img/send.png";

    /** Изображение узла с командой (стрелка вправо) */
    public static String NODE_OPEN_COMMAND_RIGHT = "res/img/command_right.png";

    /** Изображение узла с командой (стрелка влево) */
    public static String NODE_OPEN_COMMAND_LEFT = "res/img/command_left.png";

    /** Изображение узла с параметрами */
    public static String NODE_OPEN_OPTIONS = "res/img/options.png";

    /** Изображение кнопки на форме */
    public static String BTN_DLG_OPEN = "res/img/btnopen.gif";

    /** Изображение кнопки на форме */
    public static String BTN_DLG_SAVE = "res/img/btnsave.gif";

    /** Левая стрелка */
    public static String BTN_ARR_LEFT = "res/img/arrleft.gif";

    /** Правая стрелка */
    public static String BTN_ARR_RIGHT = "res/img/arrright.gif";

    /** Звук удачного завершения загрузки */
    public static String SOUND_OK = "res/snd/ok.wav";

    /** Звук неудачного завершения загрузки */
    public static String SOUND_ERR = "res/snd/err.wav";

    //Сообщения
    public static final String STR_BIN_RECREATING = "Обновление bin-файла...";
}
