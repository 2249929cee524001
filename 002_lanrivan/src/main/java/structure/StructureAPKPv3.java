/*
 * Orders the file as controller block, device blocks, MASH/MA blocks, then zones.
 */
package structure;

/**
 * Класс структуры контрольно-приемного прибора версии 3
 */
public class StructureAPKPv3 extends StructureAPKP {

    public StructureAPKPv3(String strFileName) {
        super(strFileName);
    }

    @Override
    public int getPosCfgController() {
        // контроллер всегда идет первым
        return 0;
    }

    @Override
    public int getPosCfgPUS() {
        return BYTE_BL_DEV;
    }

    @Override
    public int getPosCfgZones() {
        // With the v3 limits, zones start at 80 + 31*80 + 2*128*64 = 18944.
        return BYTE_BL_DEV + BYTE_BL_DEV*MAX_NUM_DEV + MAX_NUM_MASH*MAX_NUM_MA*BYTE_BL_MA;
    }

}
