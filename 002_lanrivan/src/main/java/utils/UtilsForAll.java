package utils;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import valdetia.PrefParam;

/**
 * Общие статические методы программы.
 * <p/>
 * The Kotlin file UtilsForAll.kt of this package keeps printBytePlus (facade class UtilsForAllKt).
 * Sub-folders from the constants ("Cfg777Plus\\Configurations\\" ...) lie in the user's "My Documents"
 * (FileSystemView default directory, the home folder on Linux); '\\' is replaced by File.separator.
 */
public class UtilsForAll {

    /** фон неактивного (без фокуса) поля ввода */
    private static final Color BACKGROUND_TEXT_FIELD = new Color(232, 232, 232);

    // в консольном приложении могут быть проблемы со шрифтами - сглаживание шрифтов в Swing
    public static void setSwingForShowGUI() {
        // These must be set before the first Swing component is created, because Swing reads them
        // when it initializes.
        System.setProperty("awt.useSystemAAFontSettings", "on");
        System.setProperty("swing.aatext", "true");
    }

    /**
     * Нормальный выход из программы (закрытие главного окна): запоминаем позицию и размеры
     * главного окна, затем выходим. PrefParam must have been created with the main frame.
     */
    public static void exitFromProgram() {
        // The window bounds are saved first, because System.exit below does not return.
        PrefParam.savePosAndSizeMain();
        exitFromProgram(0);
    }

    // выход из программы с кодом завершения
    public static void exitFromProgram(int status) {
        System.exit(status);
    }

    /**
     * Загрузчик классов программы для доступа к ресурсам. Resources lie at the classpath root, so
     * callers use relative names such as "res/img/list.png".
     */
    public static ClassLoader getMainClass() {
        // ClassLoader resource names take no leading '/', unlike Class.getResource.
        return UtilsForAll.class.getClassLoader();
    }

    // серый фон поля ввода без фокуса (с фокусом поле белое)
    public static Color getBackgroundTextFieldColor() {
        return BACKGROUND_TEXT_FIELD;
    }

    // строковый параметр из настроек
    public static String getPrefString(String key, String preset) {
        return Preferences.userRoot().get(key, preset);
    }

    /**
     * Целый параметр из настроек в виде строки.
     * @param usePresetIfWrong true - a stored value below 1 is shown as the preset
     */
    public static String getPrefIntAsString(String key, int preset, boolean usePresetIfWrong) {
        int value = Preferences.userRoot().getInt(key, preset);
        // With preset 9600, a stored 0 gives "9600" when usePresetIfWrong is true and "0" when it
        // is false. A stored value that is not an int also yields the preset.
        if (usePresetIfWrong && value < 1) value = preset;
        return String.valueOf(value);
    }

    /**
     * То же, но 0 - допустимое значение (e.g. the session timeout, 0 = none).
     * @param usePresetIfWrong true - a stored negative value is shown as the preset
     */
    public static String getPrefIntAsStringWithZero(String key, int preset, boolean usePresetIfWrong) {
        int value = Preferences.userRoot().getInt(key, preset);
        // A stored 0 is kept and a stored -1 becomes the preset.
        if (usePresetIfWrong && value < 0) value = preset;
        return String.valueOf(value);
    }

    /**
     * Каталог в "Моих документах": My Documents + subDir ('\\' replaced by File.separator),
     * always ending with File.separator. The folder is not created.
     */
    public static String getUserDirectoryMyDocuments(String subDir) {
        // For example, subDir "Log\\Sub" gives <default dir>/Log/Sub/ on Linux. A subDir that
        // already ends with a separator does not get a second one.
        String path = FileSystemView.getFileSystemView().getDefaultDirectory().getPath()
                + File.separator + subDir.replace('\\', File.separatorChar);
        if (!path.endsWith(File.separator)) path += File.separator;
        return path;
    }

    /**
     * Файл treedev.xml проекта Cfg777Plus: My Documents + DIRECTORY_USER_CFG777_PROG + FILE_TREEDEV_XML
     * (~/Cfg777Plus/treedev.xml on Linux).
     */
    public static String getFileTreeDevXML() {
        return getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_CFG777_PROG) + ConstantForAll.FILE_TREEDEV_XML;
    }

    // есть ли проект Cfg777Plus (файл treedev.xml)
    public static boolean isFileTreeDevXML() {
        // This is false both for a missing file and for a folder with that name.
        return new File(getFileTreeDevXML()).isFile();
    }

    /**
     * Диалог открытия файла.
     * @param pathWithMask start folder with a file mask at the end, e.g. "C:\cfg\*.bin"; a folder or a file also do
     * @return the chosen file's path, "" on cancel
     */
    public static String getFileNameWithOpenChooser(String pathWithMask, String title) {
        // "C:\cfg\*.bin" gives the mask "*.bin" and the start folder "C:\cfg\". A path without '*'
        // gives no mask.
        return showChooser(true, pathWithMask, "", getMask(pathWithMask), title);
    }

    /**
     * Диалог открытия файла.
     * @param dirName start folder (a file or a path with a mask also do)
     * @param fileName file preselected, "" - none
     * @param mask e.g. "*.txt"
     * @return the chosen file's path, "" on cancel
     */
    public static String getFileNameWithOpenChooser(String dirName, String fileName, String mask, String title) {
        return showChooser(true, dirName, fileName, mask, title);
    }

    /**
     * Диалог сохранения файла.
     * @param startPath start folder (a file or a path with a mask also do)
     * @param defaultName name or full path offered (its folder counts only when startPath is ""), "" - none
     * @return the chosen file's path, "" on cancel
     */
    public static String getFileNameWithSaveChooser(String startPath, String defaultName, String title) {
        return showChooser(false, startPath, defaultName, getMask(startPath), title);
    }

    // маска файла в конце пути ("*.bin"), "" - нет маски
    private static String getMask(String path) {
        String name = getLastName(path);
        return name.contains("*") ? name : "";
    }

    // последняя часть пути (разделители '\\' и '/')
    private static String getLastName(String path) {
        // lastIndexOf returns -1 when there is no separator, so the whole string is returned. A
        // path ending in a separator gives "".
        int pos = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        return path.substring(pos + 1);
    }

    // каталог для начала выбора: путь без маски, у файла - его каталог, у несуществующего - ближайший существующий
    private static File getStartDir(String path) {
        String iPath = path.replace('\\', File.separatorChar);
        // Only the mask is cut off and the trailing separator is kept. A bare "*.bin" becomes ""
        // and so starts in the default directory.
        if (getLastName(iPath).contains("*")) iPath = iPath.substring(0, iPath.length() - getLastName(iPath).length());
        if (iPath.isEmpty()) return FileSystemView.getFileSystemView().getDefaultDirectory();
        // The loop walks up to the nearest existing folder. A relative path with no existing
        // parent ends at null and falls back to the default directory.
        File dir = new File(iPath);
        while (dir != null && !dir.isDirectory()) dir = dir.getParentFile();
        return dir != null ? dir : FileSystemView.getFileSystemView().getDefaultDirectory();
    }

    // диалог выбора файла (в потоке Swing); "" - отмена
    private static String showChooser(boolean open, String startPath, String fileName, String mask, String title) {
        // A one-element array, because the lambda can only capture effectively final locals. It is
        // written on the EDT and read only after the dialog has returned.
        String[] result = {""};
        Runnable dialog = () -> {
            JFileChooser fileChooser = new JFileChooser(getStartDir(startPath));
            fileChooser.setDialogTitle(title);
            // A filter is set only for a plain "*.ext". "*.*" gives ext "*" and "*" gives "", so
            // in both cases all files are listed.
            String ext = mask.startsWith("*.") ? mask.substring(2) : "";
            if (!ext.isEmpty() && !ext.contains("*"))
                fileChooser.setFileFilter(new FileNameExtensionFilter(mask, ext));
            // предлагаемый файл: в начальном каталоге, a full path is kept only when no start folder is given
            if (!fileName.isEmpty()) {
                File file = new File(fileName.replace('\\', File.separatorChar));
                // With startPath "C:\cfg" and fileName "D:\x\a.bin", the dialog proposes
                // C:\cfg\a.bin.
                if (!startPath.isEmpty() || !file.isAbsolute()) file = new File(fileChooser.getCurrentDirectory(), file.getName());
                fileChooser.setSelectedFile(file);
            }
            // The parent is null when the program has no active window, and the dialog is then
            // centred on the screen.
            int answer = open ? fileChooser.showOpenDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow())
                    : fileChooser.showSaveDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
            if (answer == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null)
                result[0] = fileChooser.getSelectedFile().getAbsolutePath();
        };
        // It runs directly on the EDT, because SwingUtilities.invokeAndWait throws an Error when
        // called from the EDT.
        if (SwingUtilities.isEventDispatchThread()) dialog.run();
        else {
            try {
                SwingUtilities.invokeAndWait(dialog);
            } catch (InterruptedException | InvocationTargetException e) {
                // An interrupt or an exception inside the dialog leaves "", the same result as a
                // cancel.
                e.printStackTrace();
            }
        }
        return result[0];
    }

    // прочитать весь файл
    public static byte[] readByteFile(String fileName) throws IOException {
        return Files.readAllBytes(Paths.get(fileName));
    }

    // прочитать первые count байт файла (меньше, если файл короче)
    public static byte[] readByteFile(String fileName, int count) throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(fileName))) {
            // readNBytes stops at count or at end of file. A negative count throws
            // IllegalArgumentException.
            return in.readNBytes(count);
        }
    }

    // байт в виде двух шестнадцатеричных цифр (верхний регистр), 0x0A -> "0A"
    public static String getHexStrHH(byte b) {
        // The mask keeps negative bytes from sign-extending, so -1 gives "FF", not "FFFFFFFF".
        return String.format("%02X", b & 0xFF);
    }

    // число 0..99 в двоично-десятичный байт (BCD), 59 -> 0x59
    public static byte getByteDD(int value) {
        // Only 0..99 gives valid BCD. For example, 100 gives (10 << 4) | 0 = 0xA0.
        return (byte) (((value / 10) << 4) | (value % 10));
    }

    // число в виде не менее двух десятичных цифр, 5 -> "05"
    public static String getDecStrDD(int value) {
        // Width 2 includes the sign, so -5 gives "-5".
        return String.format("%02d", value);
    }

    // массив байтов в виде пар шестнадцатеричных цифр через разделитель, {1, -1} и " " -> "01 FF"
    public static String arrByteToHexStr(byte[] arr, String separator) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            // The separator goes only between items. An empty array gives "".
            if (i > 0) str.append(separator);
            str.append(getHexStrHH(arr[i]));
        }
        return str.toString();
    }

    /**
     * Контрольная сумма заголовка посылки (one byte). Ours, as no algorithm is given: the low 8 bits of
     * the sum of the unsigned bytes buf[start .. start+count-1]. The device stand-in computes the same.
     */
    public static byte calcOneByteCRC(byte[] buf, int start, int count) {
        int sum = 0;
        // Bytes are added as unsigned values. {0xFF, 0x02} sums to 0x101, which gives 0x01.
        // Indexes past the end of buf throw ArrayIndexOutOfBoundsException.
        for (int i = start; i < start + count; i++) sum += buf[i] & 0xFF;
        return (byte) sum;
    }

    /**
     * Контрольная сумма данных посылки (two bytes, sent low byte first). Ours, as no algorithm is given:
     * the low 16 bits of the sum of the unsigned bytes buf[0 .. len-1]. The device stand-in computes the same.
     */
    public static short calcTwoByteCRC(byte[] buf, int len) {
        int sum = 0;
        // For example, 300 bytes of 0xFF sum to 76500 = 0x12AD4, which is cut to 0x2AD4.
        for (int i = 0; i < len; i++) sum += buf[i] & 0xFF;
        return (short) sum;
    }

    // сравнение байтов без знака: <0, 0, >0
    public static int compareUnsignedByte(byte b1, byte b2) {
        // 0x80 is greater than 0x7F here, though as signed bytes -128 < 127.
        return Integer.compare(b1 & 0xFF, b2 & 0xFF);
    }

    // строка для протокола обмена: направление и len байтов буфера в шестнадцатеричном виде
    public static String getStrFromBufferForLogger(byte[] buf, int len, boolean incoming) {
        StringBuilder str = new StringBuilder(incoming ? "<< " : ">> ");
        for (int i = 0; i < len; i++) {
            str.append(getHexStrHH(buf[i])).append(' ');
        }
        // trim drops the final space. len 0 gives just "<<" or ">>".
        return str.toString().trim();
    }
}
