/*
 * Each constant describes one configuration file type: its exact byte length, a label, a device
 * type and, where a block layout is known, the limits and block sizes that StructureAPKP copies
 * into its shared static fields. Lookups by size or by file path scan the constants in declaration
 * order and fall back to BIN_NONE. When several constants share a size, the first one declared
 * wins, so 90240 always gives BIN_APKP_v5 and 64 gives BIN_KSD.
 */
package structure;

import java.io.File;
import java.util.prefs.Preferences;

import main.xml.TypeDev;

/**
 * Перечисление типов файлов конфигурации ПО приемно-контрольного прибора
 */
public enum BinFileCfg {
    /**
     * Zero limits mean no block layout is known. A missing or empty file has length 0, so it maps
     * here.
     */
    BIN_NONE(0, TypeDev.NONE, "тип не определён", 0, 0, 0, 0, 0),
    BIN_APKP_v2(25088, TypeDev.APKPv2, "АПКП (версия 2)", 0, 0, 0, 0, 0),
    BIN_APKP_v3(26112, TypeDev.APKPv3, "АПКП (версия 3)", 31, 2, 128, 80, 64),
    /**
     * The layout sums to the file size: 8 MASH * 128 MA * 64 bytes = 65536, then 128 for the
     * controller plus 64 * 128 for devices = 8320, then 16384 of zones, 90240 in all, matching the
     * three block constants below.
     */
    BIN_APKP_v5(90240, TypeDev.APKP, "АПКП (версия 5)", 64, 8, 128, 128, 64),
    BIN_APKP_v7(90240, TypeDev.APKP, "АПКП (версия 7)", 64, 8, 128, 128, 64),
    BIN_APKP_v7_2(417920, TypeDev.APKP, "АПКП (версия 7.2)", 64, 16, 128, 128, 64),
    BIN_KSO_v7(90240, TypeDev.KSOv7, "КСО (версия 7)", 64, 8, 128, 128, 64),
    BIN_APKP_PPU(90240, TypeDev.APKPvPPU, "ППКУ \"Бирюза\"", 0, 0, 0, 0, 0),
    BIN_KSO_32(8784, TypeDev.KSO, "КСО (версия 3, 32 ПУС)", 0, 0, 0, 0, 0),
    BIN_KSO_64(11344, TypeDev.KSO, "КСО (версия 3, 64 ПУС)", 0, 0, 0, 0, 0),
    BIN_KSD(64, TypeDev.KSD, "КСД (версия 3)", 0, 0, 0, 0, 0),
    BIN_KSOD(64, TypeDev.KSOD, "КСО.Д (версия 4)", 0, 0, 0, 0, 0),
    BIN_SIZE_APKPv5_BL1(65536, TypeDev.NONE, "блок МАШ", 0, 0, 0, 0, 0),
    BIN_SIZE_APKPv5_BL2(8320, TypeDev.NONE, "блок ПУ", 0, 0, 0, 0, 0),
    BIN_SIZE_APKPv5_BL3(16384, TypeDev.NONE, "блок зон", 0, 0, 0, 0, 0);

    private int sizeFile;
    private String strTypeFile;
    private TypeDev typeDev;
    private int maxNumDev;
    private int maxNumMASH;
    private int maxNumMA;
    private int byteBlDev;
    private int byteBlMa;

    /**
     * After the label, the arguments are the device count, the MASH count, the MA count per MASH,
     * the device block bytes and the MA block bytes.
     */
    BinFileCfg(int sizeFile, TypeDev typeDev, String strTypeFile,
               int maxNumDev, int maxNumMASH, int maxNumMA, int byteBlDev, int byteBlMa) {
        this.sizeFile = sizeFile;
        this.strTypeFile = strTypeFile;
        this.typeDev = typeDev;
        this.maxNumDev = maxNumDev;
        this.maxNumMASH = maxNumMASH;
        this.maxNumMA = maxNumMA;
        this.byteBlDev = byteBlDev;
        this.byteBlMa = byteBlMa;
    }

    public int getMaxNumDev() {
        return maxNumDev;
    }

    public int getMaxNumMASH() {
        return maxNumMASH;
    }

    public int getMaxNumMA() {
        return maxNumMA;
    }

    public int getByteBlDev() {
        return byteBlDev;
    }

    public int getByteBlMa() {
        return byteBlMa;
    }

    public String getStrTypeFile() {
        return strTypeFile;
    }

    public int getSizeFile() {
        return sizeFile;
    }

    public static BinFileCfg getTypeCfgByFileSize(int sizeFile) {
        for (BinFileCfg typeData : BinFileCfg.values()) {
            if (typeData.getSizeFile() == sizeFile) return typeData;
        }
        return BIN_NONE;
    }

    public static BinFileCfg getTypeCfgByFileName(String strFileName) {
        return getTypeCfgByFileSize((int)new File(strFileName).length());
    }

    public static String getStrTypeCfg(int length) {
        for (BinFileCfg typeData : BinFileCfg.values()) {
            if (typeData.getSizeFile() == length) return typeData.getStrTypeFile();
        }
        return BIN_NONE.getStrTypeFile();
    }

    /**
     * Returns the preference stored under this type's device key, or an empty string if none is
     * set.
     */
    public String getFileNamePrg() {
        return Preferences.userRoot().get(typeDev.getStrPrefFile(), "");
    }
}
