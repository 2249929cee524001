package structure;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import main.xml.ItemDeviceData;

/**
 * Класс для получения списка устройств из конфигурационного бинарного
 * файла определенной структуры
 */
public class DevicesByBinFileCfg {
    /**
     * Возвращает тип АПКП (АПКП, КСО и пр.) исходя из установленного в конфигурации
     * @param strFileName полный путь к файлу конфигурации
     * @return код типа или -1, если тип конфигурации не поддерживается
     */
    public static int getTypeAPKP(String strFileName) {
        // Only version 5 files are read; every other type, including unrecognized sizes, returns
        // -1.
        BinFileCfg typeCfg = BinFileCfg.getTypeCfgByFileName(strFileName);
        int typeAPKP = -1;
        switch (typeCfg) {
            case BIN_APKP_v5:
                // Constructing a structure object rewrites the shared static layout fields for
                // every StructureAPKP instance.
                StructureAPKPv5 iStruct5 = new StructureAPKPv5(strFileName);
                byte[] buf = iStruct5.getCfgPUS();
                // Reads byte 10 of the PUS area, not of the controller block; the value is a
                // signed byte, so codes above 127 come back negative.
                typeAPKP = buf[10];
                break;
        }
        return typeAPKP;
    }

    /**
     * Возвращает список ПУ Сигнал-40 из конфигурационного файла
     * исходя из определенного типа конфигурации
     * @param strFileName полный путь к файлу конфигурации
     * @return ArrayList<ItemDeviceData> список ПУ
     */
    public static ArrayList<ItemDeviceData> getListPu40FromCfg(String strFileName) {
        // The type is chosen by file size alone, so a file of another size returns an empty list.
        return getListPu40(BinFileCfg.getTypeCfgByFileName(strFileName), strFileName);
    }

    /**
     * Возвращает список ПУ Сигнал-40 из конфигурационного файла
     * @param typeCfg тип конфигурационного файла АПКП
     * @param strFileName полный путь к файлу конфигурации
     * @return ArrayList<ItemDeviceData> список ПУ
     */
    private static ArrayList<ItemDeviceData> getListPu40(BinFileCfg typeCfg, String strFileName) {
        ArrayList<ItemDeviceData> listPu40 = new ArrayList<>();
        switch (typeCfg) {
            case BIN_APKP_v5:
                StructureAPKPv5 iStruct5 = new StructureAPKPv5(strFileName);
                byte[] buf = iStruct5.getCfgPUS();
                // Static getter, valid only after iStruct5 was built, since construction sets the
                // block size.
                int byteBlockDev = StructureAPKPv5.getByteBlDev();
                // Steps one device block at a time; the first byte of each block is the device
                // type code.
                for (int i=0;i<buf.length;i+=byteBlockDev) {
                    if ((buf[i]==TypeDevCfg.TD_PU40.getByteType())||(buf[i]==TypeDevCfg.TD_PU40LCD.getByteType())) {
                        // это ПУ Сигнал-40
                        int adrDev = i/byteBlockDev + 1; // адрес ПУ
                        byte[] arrVPU = iStruct5.getCfgPUS_VPUNAME(adrDev);
                        // If Cp866 is unavailable the name stays null and the device is still
                        // added.
                        String str866 = null;
                        try {
                            str866 = new String(arrVPU, "Cp866");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        listPu40.add(new ItemDeviceData(adrDev, str866));
                    }
                }
                break;
            case BIN_APKP_v3:
                StructureAPKPv3 iStruct3 = new StructureAPKPv3(strFileName);
                buf = iStruct3.getCfgPUS();
                // Version 3 has no stored name, so the label is the address preceded by a space,
                // e.g. " 5".
                byteBlockDev = StructureAPKPv3.getByteBlDev();
                for (int i=0;i<buf.length;i+=byteBlockDev) {
                    if (buf[i]==TypeDevCfg.TD_PU40.getByteType()) {
                        // это ПУ Сигнал-40
                        listPu40.add(new ItemDeviceData(i/byteBlockDev + 1, " " + Integer.toString(i/byteBlockDev + 1)));
                    }
                }
                break;
        }

        // Types other than v3 and v5 fall through and return an empty list.
        return listPu40;
    }
}
