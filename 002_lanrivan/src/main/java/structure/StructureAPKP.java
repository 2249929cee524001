package structure;

import java.io.IOException;

import utils.UtilsForAll;

/**
 * Класс структуры контрольно-приемного прибора (по данным конфигурационного файла)
 *
 * В зависимости от типа конфигурационного файла задаются:
 * максимальное количество устройств в системе
 * максимальное количество МАШ в системе
 * максимальное количество МА в МАШ
 * размер блока данных устройства
 * размер блока данных МА
 */
public abstract class StructureAPKP {

    /**
     * Layout values are static and shared: each new structure object overwrites them for all
     * others, so offsets follow the most recently loaded file.
     */
    public static int BYTE_BL_DEV;
    public static int BYTE_BL_MA;
    public static int MAX_NUM_MASH;
    public static int MAX_NUM_MA;
    public static int MAX_NUM_DEV;

    /** Массив динамического размера для сохранения файла конфигурации */
    byte[] TBINCFG;

    BinFileCfg typeCfg;

    /**
     * Конструктор для создания объекта класса StructureAPKP
     * @param strFileName имя файла конфигурации
     */
    public StructureAPKP(String strFileName) {
        loadCfg(strFileName);
    }

    /**
     * Загрузка bin-файла конфигурации из файла
     * @param strFileName имя файла конфигурации
     */
    private void loadCfg(String strFileName) {
        typeCfg = BinFileCfg.getTypeCfgByFileName(strFileName); //определим тип по размеру
        // This allocation is replaced by the array read from disk on success; on IOException it
        // stays a zero-filled array of the expected size.
        TBINCFG = new byte[typeCfg.getSizeFile()];
        try {
            TBINCFG = UtilsForAll.readByteFile(strFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the read whether or not it succeeded, so layout values are set even for an
        // unreadable file.
        setDataStructureCfg();
    }

    /**
     * Инициализирует параметры структуры файла конфигурации (в зависимости от
     * типа файла)
     */
    private void setDataStructureCfg() {
        BYTE_BL_DEV = typeCfg.getByteBlDev();
        BYTE_BL_MA = typeCfg.getByteBlMa();
        MAX_NUM_MASH = typeCfg.getMaxNumMASH();
        MAX_NUM_MA = typeCfg.getMaxNumMA();
        MAX_NUM_DEV = typeCfg.getMaxNumDev();
    }

    /**
     * Возвращает тип структуры (версию) содержимого bin-файла
     * @return тип конфигурационного файла
     */
    public BinFileCfg getTypeCfg() {
        return typeCfg;
    }

    /**
     * Возвращает часть массива, непосредственно относящегося к прибору
     * @return массив байт конфигурации прибора
     */
    public byte[] getCfgController() {
        byte[] buf = new byte[BYTE_BL_DEV];
        // Throws if the file is shorter than the computed offset plus one block.
        System.arraycopy(TBINCFG, getPosCfgController(), buf, 0, buf.length);
        return buf;
    }

    /**
     * Возвращает часть массива, относящегося ко всем ПУС, имеющимся в сети прибора
     * @return массив байт конфигурации всех ПУС данного прибора
     */
    public byte[] getCfgPUS() {
        // For version 5: 128 * 64 = 8192 bytes covering all 64 device blocks.
        byte[] buf = new byte[BYTE_BL_DEV * MAX_NUM_DEV];
        System.arraycopy(TBINCFG, getPosCfgPUS(), buf, 0, buf.length);
        return buf;
    }

    /**
     * Возвращает размер (количество байт) блока ПУС
     * @return int количество байт блока
     */
    public static int getByteBlDev() {
        return BYTE_BL_DEV;
    }

    /**
     * Возвращает имя (последние 16 байт блока) конкретного ПУС в сети прибора
     * @param adrPUS адрес ПУС, чей массив требуется
     * @return массив байт имени ПУС
     */
    public byte[] getCfgPUS_VPUNAME(int adrPUS) {
        byte[] buf = new byte[16];
        byte[] bufPUS = getCfgPUS();
        // Name is the last 16 bytes of the device's block; with 128-byte blocks, address 2 starts
        // at 128 + 112 = 240.
        System.arraycopy(bufPUS, BYTE_BL_DEV*(adrPUS-1)+(BYTE_BL_DEV-16), buf, 0, buf.length);
        return buf;
    }

    abstract int getPosCfgController();
    abstract int getPosCfgPUS();
    abstract int getPosCfgZones();
}
