/*
 * Builds the file names of a device's firmware and configuration from its numeric ID and type,
 * asks the native 32-bit library to rebuild the configuration, and inspects configuration and
 * firmware files on disk. Instance methods work from the ItemDeviceData given to the constructor.
 * The static helpers take a file path: they classify a configuration first by its size and then by
 * a type code read through StructureAPKPv5, pull a version string from a firmware header, and wrap
 * the getListPu40FromCfg entries in a combo box model. addDir extends the native library search
 * path at run time.
 */
package valdetia.frm.tools;

import lanrivan.messenger.MessengerForSession;

import db.command.GetVerApkp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

import main.xml.ItemDeviceData;

import structure.BinFileCfg;
import structure.DevicesByBinFileCfg;
import structure.StructureAPKPv5;

import utils.ConstantForAll;
import utils.UtilsFilesAndFolders;
import utils.UtilsForAll;
import utils.UtilsLogger;
import utils.UtilsRegKey;
import utils.interf.InterfDLL_dllAPKPDev32;

public class ChangeListDevUtilites {

    private final MessengerForSession messenger;

    /**
     * Supplies the device ID and type to every instance method; it is set only in the constructor.
     */
    private ItemDeviceData itemDeviceData;

    public ChangeListDevUtilites(ItemDeviceData itemDeviceData, MessengerForSession messenger) {
        this.messenger = messenger;
        this.itemDeviceData = itemDeviceData;
    }

    public boolean reCreateBinCfg() {

        Logger logger = Logger.getLogger("GlobalLogger");
        // !!!! Создаем конфиг для ПУ
        InterfDLL_dllAPKPDev32 libDelphi32 = InterfDLL_dllAPKPDev32.INSTANCE;

        // The native call reports success as 1; any other return value counts as failure.
        boolean result = libDelphi32.CreateBinFileForJava(itemDeviceData.getIntTypeDev(), itemDeviceData.getID()) == 1;
        logger.info("Result libDelphi32: " + UtilsRegKey.getStrPathToDLL() + ConstantForAll.DLL_dllAPKPDev32 +
                " - CreateBinFileForJava: " + result);
        UtilsLogger.setupLoggerAndSettings();
        return result;
    }

    public static void addDir(String dirName) throws IOException {
        try {
            // usr_paths is the ClassLoader's private array of user library directories that
            // System.loadLibrary searches, so a directory added here can be used by later loads in
            // this run.
            Field field = ClassLoader.class.getDeclaredField("usr_paths");
            field.setAccessible(true);
            String[] paths = (String[]) field.get(null);
            // A directory already present makes the method return without changes, so repeated
            // calls never grow the array.
            for (int i = 0; i < paths.length; i++) {
                if (dirName.equals(paths[i])) {
                    return;
                }
            }
            // Java arrays cannot grow, so the paths are copied into an array one slot longer and
            // the new directory fills the last slot.
            String[] tmp = new String[paths.length + 1];
            System.arraycopy(paths, 0, tmp, 0, paths.length);
            tmp[paths.length] = dirName;
            field.set(null, tmp);
            // Keeps the java.library.path property in step with the patched array, joined with the
            // platform path separator.
            System.setProperty("java.library.path", System.getProperty("java.library.path") + File.pathSeparator + dirName);
        } catch (IllegalAccessException e) {
            throw new IOException("Failed to get permissions to set library path");
        } catch (NoSuchFieldException e) {
            throw new IOException("Failed to get field handle to set library path");
        }
    }

    //метод возвращающий имя файла-прошивки
    public String getFileNamePrg() {
        // The name is the ID in eight upper-case hex digits, so ID 4660 gives "00001234.bin", with
        // no directory in front.
        return getHexStrAdrBy8Sign(itemDeviceData.getID()) + ".bin";
    }


    //метод возвращающий имя конфиг-файла
    public String getFileNameCfg(GetVerApkp getVersion) {
        String strFileNameCfg;
        strFileNameCfg = getHexStrAdrBy8Sign(itemDeviceData.getID()) + ".bin";
        // Only the device type adds a prefix to the hex-ID name; types other than KSO, KSOD and
        // KSD keep the bare name.
        switch (itemDeviceData.getTypeDev()) {
            case KSO:
                // A KSO device gets "ksov7_" only when the mode is "5" and the v5 mode is "2". For
                // ID 255 this gives "ksov7_000000FF.bin", and otherwise "kso_000000FF.bin".
                // getVersion is only dereferenced in this branch.
                if (getVersion.getStrMode().equals("5") && getVersion.getStrV5Mode().equals("2"))
                    strFileNameCfg = "ksov7_" + strFileNameCfg;
                else
                    strFileNameCfg = "kso_" + strFileNameCfg;
                break;
            case KSOD:
            case KSD:
                strFileNameCfg = "ksd_" + strFileNameCfg;
                break;
            default:
                break;
        }
        // The configuration directory is prepended, so the result is a full path, unlike
        // getFileNamePrg.
        strFileNameCfg = UtilsFilesAndFolders.getPathToDirCfg() + strFileNameCfg;
        return strFileNameCfg;
    }

    /**
     * Left-pads the hex form with zeros to eight digits, so 0x1A2B becomes "00001A2B". A negative
     * ID already fills eight digits in two's complement, so the loop does not run.
     */
    private String getHexStrAdrBy8Sign(int iSrc) {
        String iStr;
        iStr = Integer.toHexString(iSrc).toUpperCase();
        while (iStr.length() < 8) iStr = "0" + iStr;
        return iStr;
    }

    /**
     * This and the next two helpers each build their own StructureAPKPv5 from the path and compare
     * its type code with 1, 2 or 3.
     */
    private static boolean isCfgIsPPU(String strFileNameCfg) {
        StructureAPKPv5 structureAPKP = new StructureAPKPv5(strFileNameCfg);
        if (structureAPKP.getTypeApkpFromCfg() == 1) return true;
        else return false;
    }

    private static boolean isCfgIsAPKPv7(String strFileNameCfg) {
        StructureAPKPv5 structureAPKP = new StructureAPKPv5(strFileNameCfg);
        if (structureAPKP.getTypeApkpFromCfg() == 2) return true;
        else return false;
    }

    private static boolean isCfgIsAPKPv7_2(String strFileNameCfg) {
        StructureAPKPv5 structureAPKP = new StructureAPKPv5(strFileNameCfg);
        if (structureAPKP.getTypeApkpFromCfg() == 3) return true;
        else return false;
    }

    //получить тип бин-файла конфигурации
    public static BinFileCfg getTypeByFileCfg(String strFileNameCfg) {
        BinFileCfg binFileCfg;
        File file = new File(strFileNameCfg);
        // The file size picks the first guess; a missing file has length 0.
        binFileCfg = BinFileCfg.getTypeCfgByFileSize((int) file.length());
        // A "ksov7_" name overrides whatever the size suggested.
        if (strFileNameCfg.contains("ksov7_"))
            binFileCfg = BinFileCfg.BIN_KSO_v7;
        else if (binFileCfg == BinFileCfg.BIN_APKP_v5) {
            if (isCfgIsPPU(strFileNameCfg)) binFileCfg = BinFileCfg.BIN_APKP_PPU;
            else if (isCfgIsAPKPv7(strFileNameCfg)) binFileCfg = BinFileCfg.BIN_APKP_v7;
        }
        return binFileCfg;
    }

    //можно и вынести внутрь предыдущей процедуры
    public static String getStrTypeByFileCfg(String strFileNameCfg) {
        BinFileCfg binFileCfg = getTypeByFileCfg(strFileNameCfg);
        return binFileCfg.getStrTypeFile();
    }

    //получить версию прошивки из бинарного файла bin
    public static String getVerPrgByFilePrg(String strFileNamePrg) {

        String strRes = "";
        // An empty name returns an empty string without touching the disk.
        if (Objects.equals(strFileNamePrg, "")) return strRes;
        File file = new File(strFileNamePrg);
        if (!file.exists()) return "нет файла";
        byte[] arrBytes = new byte[16];
        try {
            // Reads only the 16-byte header; a failed read is reported as such.
            arrBytes = UtilsForAll.readByteFile(strFileNamePrg, 16);
        } catch (IOException e) {
            e.printStackTrace();
            return "ошибка чтения файла";
        }
        // Counts header bytes up to the first byte 13, a carriage return. If no such byte occurs,
        // the count is 16.
        int iColByteVer = 0;
        for (byte b : arrBytes) {
            if (b != 13) iColByteVer++;
            else break;
        }
        // The version text runs from offset 8 up to that carriage return. With the CR at index 14,
        // bytes 8 to 13 become a six-character string, decoded in the platform default charset.
        byte[] arrBytesVerName = new byte[iColByteVer - 8];
        System.arraycopy(arrBytes, 8, arrBytesVerName, 0, iColByteVer - 8);
        strRes = new String(arrBytesVerName);
        return strRes;
    }

    public static DefaultComboBoxModel getListAdrPu40ComboModel(String strFileNameCfg) {
        DefaultComboBoxModel<ItemDeviceData> listDeviceData = new DefaultComboBoxModel<>();
        ArrayList<ItemDeviceData> listPu40 = DevicesByBinFileCfg.getListPu40FromCfg(strFileNameCfg);
        // Each entry is rebuilt with only its number and name before it is added to the model.
        for (ItemDeviceData itemDeviceData : listPu40) {
            listDeviceData.addElement(new ItemDeviceData(itemDeviceData.getNum(), itemDeviceData.getName()));
        }
        return listDeviceData;
    }

}
