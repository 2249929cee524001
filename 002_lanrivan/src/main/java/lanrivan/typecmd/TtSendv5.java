package lanrivan.typecmd;

/**
 * Формат вызываемой пользователем команды для передачи блока конфигурации.
 */
public class TtSendv5 extends NetCommand {

    /**
     * Same layout as TtSendV7_2, but with the three v5 configuration parts.
     */
    public TtSendv5(PartCfgV5 typeData, byte LoByteShift, byte HiByteShift, byte sizeByte, byte[] buff) {

        super((sizeByte + 5));  // Размер массива +5 байта служб. сообщения.

        byte typeByte = 0;

        // A null typeData throws NullPointerException. An unlisted constant leaves the type byte
        // as 0.
        switch (typeData) {
            case TPC_MA:
                typeByte = PartCfgV5.TPC_MA.getByte();
                break;
            case TPC_PUS:
                typeByte = PartCfgV5.TPC_PUS.getByte();
                break;
            case TPC_ZONE:
                typeByte = PartCfgV5.TPC_ZONE.getByte();
                break;
        }

        arrayCmd[0] = NetCommandType.T_LOAD_CFGv5.getByte();  // Код операции.
        arrayCmd[1] = typeByte;       // Уточнение по типу записываемой конфигурации.
        arrayCmd[2] = sizeByte;       // Размер пакета.
        arrayCmd[3] = (byte) (LoByteShift & 0xFF);
        arrayCmd[4] = (byte) (HiByteShift & 0xFF);
        // Оффсетный адрес для сети в формате младший+старший.
        setLo((byte) (LoByteShift & 0xFF));
        setHi((byte) (HiByteShift & 0xFF));

        int shiftInt = getIntOffset(); // Получить новое смещение для копирования во вновь собранный массив.

        // The copy reads sizeByte bytes from buff at the 16-bit offset, so buff must be long
        // enough.
        System.arraycopy(buff, (shiftInt & 0xFFFF), arrayCmd, 5, sizeByte);
    }
}
