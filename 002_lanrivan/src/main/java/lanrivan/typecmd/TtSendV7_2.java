package lanrivan.typecmd;

    /**
     * Формат вызываемой пользователем команды для передачи блока конфигурационных
     * данных.
     */
    public class TtSendV7_2 extends NetCommand {

        /**
         * @param typeData Тип передаваемых данных.
         * @param LoByteShift Lo-байт смещения в буфере.
         * @param HiByteShift Hi-байт смещения в буфере.
         * @param sizeByte Размер блока.
         * @param buff Буфер данных для записи в КСОД.
         */
        public TtSendV7_2(PartCfgV7_2 typeData,byte LoByteShift,byte HiByteShift,byte sizeByte,byte[] buff) {
            // Five header bytes: code, part type, size, then a low-then-high offset.
            super((sizeByte+5));  // Размер массива +5 байта служб. сообщения.

            byte typeByte=0;

            // A null typeData throws NullPointerException here. Any constant not listed leaves the
            // type byte as 0.
            switch (typeData){
                case TPC_MA_1:
                    typeByte = PartCfgV7_2.TPC_MA_1.getByte();
                    break;
                case TPC_MA_2:
                    typeByte =  PartCfgV7_2.TPC_MA_2.getByte();
                    break;
                case TPC_PUS:
                    typeByte =  PartCfgV7_2.TPC_PUS.getByte();
                    break;
                case TPC_ZONE_1:
                    typeByte =  PartCfgV7_2.TPC_ZONE_1.getByte();
                    break;
                case TPC_ZONE_2:
                    typeByte =  PartCfgV7_2.TPC_ZONE_2.getByte();
                    break;
                case TPC_ZONE_3:
                    typeByte =  PartCfgV7_2.TPC_ZONE_3.getByte();
                    break;
                case TPC_ZONE_4:
                    typeByte =  PartCfgV7_2.TPC_ZONE_4.getByte();
                    break;
                case TPC_DIRECT:
                    typeByte =  PartCfgV7_2.TPC_DIRECT.getByte();
                    break;
            }

            arrayCmd[0] = NetCommandType.T_LOAD_CFGv7_2.getByte();  // Код операции.
            // This byte tells the receiver which configuration part the block belongs to.
            arrayCmd[1] = typeByte;       // Уточнение по типу записываемой конфигурации.
            arrayCmd[2] = sizeByte;       // Размер пакета.
            arrayCmd[3] = (byte) (LoByteShift & 0xFF);
            arrayCmd[4] = (byte) (HiByteShift & 0xFF);
            // Оффсетный адрес для сети в формате младший+старший.
            setLo((byte) (LoByteShift & 0xFF));
            setHi((byte) (HiByteShift & 0xFF));

            int shiftInt = getIntOffset(); // Получить новое смещение для копирования во вновь собранный массив.

            // The offset is masked to 16 bits, so buff must hold offset plus sizeByte bytes.
            System.arraycopy(buff, (shiftInt & 0xFFFF), arrayCmd, 5, sizeByte);

        }
    }
