/*
 * Holds the type bytes that device lists compare with the first byte of each device block.
 */
package structure;

/**
 * Перечисление типов устройств
 */
public enum TypeDevCfg {
    TD_PU40(9),
    TD_PU40LCD(34);

    private int byteType;

    TypeDevCfg(int byteType) {
        this.byteType = byteType;
    }

    public int getByteType() {
        return byteType;
    }
}
