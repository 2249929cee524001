package main.xml;

/**
 * Типы устройств (контроллеров) проекта.
 * <p/>
 * strVal: the type text of the device, as in the column apkp.type of the project database and the
 * attribute "type" of treedev.xml; "" = no device. The database tells APKP versions and KSO v7 by its
 * mode/v5mode columns, so it holds only "APKP", "KSO", "KSD" and "KSOD"; the other values name one
 * version each in treedev.xml.
 * strPrefFile: the preference key of the device's program file (PrefParam.PREF_FilePrg_*,
 * the keys FrmSetParamEnviron uses); "none" (PrefParam.PREF_none) for types without one.
 */
public enum TypeDev {
    /**
     * Empty or unknown type strings map to NONE.
     */
    NONE("", "нет устройства", "none"),
    /**
     * The key "none" means the type has no program file.
     */
    APKPv2("APKPv2", "АПКП (версия 2)", "none"),
    APKPv3("APKPv3", "АПКП (версия 3)", "FilePrg_APKPv3"),
    /**
     * APKP stands for version 5, so its preference key ends in v5.
     */
    APKP("APKP", "АПКП (версия 5)", "FilePrg_APKPv5"),
    APKPv7("APKPv7", "АПКП (версия 7)", "FilePrg_APKPv7"),
    APKPv7_2("APKPv7_2", "АПКП (версия 7.2)", "FilePrg_APKPv7_2"),
    /**
     * The type string "APKPPPU" differs from the constant name. Look this type up by getStrVal,
     * never by name() or valueOf().
     */
    APKPvPPU("APKPPPU", "ППКУ \"Бирюза\"", "FilePrg_APKPPPU"),
    KSO("KSO", "КСО (версия 3)", "FilePrg_KSO"),
    KSOv7("KSOv7", "КСО (версия 7)", "FilePrg_KSOv7"),
    KSD("KSD", "КСД (версия 3)", "FilePrg_KSD"),
    KSOD("KSOD", "КСО.Д (версия 4)", "FilePrg_KSOD");

    private final String strVal;
    private final String strTitleBox;
    private final String strPrefFile;

    TypeDev(String strVal, String strTitleBox, String strPrefFile) {
        this.strVal = strVal;
        this.strTitleBox = strTitleBox;
        this.strPrefFile = strPrefFile;
    }

    /** Тип устройства строкой ("" - нет устройства) */
    public String getStrVal() {
        return strVal;
    }

    /** Наименование типа для заголовка рамки */
    public String getStrTitleBox() {
        return strTitleBox;
    }

    /** Ключ настройки с файлом управляющей программы для этого типа */
    public String getStrPrefFile() {
        return strPrefFile;
    }
}
