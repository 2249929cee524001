/*
 * Puts the MASH/MA area first, so the controller, device and zone offsets all follow it; offsets
 * read the static limits set by the most recently constructed structure.
 */
package structure;

/**
 * Класс структуры контрольно-приемного прибора версии 5
 */
public class StructureAPKPv5 extends StructureAPKP {

    public StructureAPKPv5(String strFileName) {
        super(strFileName);
    }

    /** Тип прибора хранится в 10-м байте блока контроллера */
    public int getTypeApkpFromCfg() {
        // The byte is sign-extended, so stored values above 127 come back negative.
        return TBINCFG[getPosCfgController() + 10];
    }

    @Override
    public int getPosCfgController() {
        // With the v5 limits this is 8*128*64 = 65536, so devices start at 65664.
        return MAX_NUM_MASH * MAX_NUM_MA * BYTE_BL_MA;
    }

    @Override
    public int getPosCfgPUS() {
        return MAX_NUM_MASH * MAX_NUM_MA * BYTE_BL_MA + BYTE_BL_DEV;
    }

    @Override
    public int getPosCfgZones() {
        return MAX_NUM_MASH * MAX_NUM_MA * BYTE_BL_MA + BYTE_BL_DEV + BYTE_BL_DEV * MAX_NUM_DEV;
    }

}
