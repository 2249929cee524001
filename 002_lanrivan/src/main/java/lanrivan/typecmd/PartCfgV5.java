package lanrivan.typecmd;

/**
 * Configuration parts: code, offset past the header, and size without the header.
 */
public enum PartCfgV5 {
	TPC_NONE	( 255, 0, 0),	
	/**
	 * TPC_MA and TPC_MA_1 share code 0, so getPart(0) always returns TPC_MA, which is declared
	 * first.
	 */
	TPC_MA		( 0, 0, 65536),		//Все, вместе с версией
	TPC_MA_1	( 0, 0, 8192),		//Первый блок, до версии
	/**
	 * PUS starts at 65536, right after the whole MA block, and the zone at 65536+8320=73856.
	 */
	TPC_PUS		( 1, 65536, 8320),	
	TPC_ZONE	( 2, 73856, 16384);

    PartCfgV5( int intVal, int intShift, int intSize) { 
    	this.intVal      	= intVal;
    	this.intShift   	= intShift; 
    	this.intSize    	= intSize; 
    }

    private int intVal;
    private int intShift;
    private int intSize;
    /** Получить значение */
    public int getVal() { return intVal; }
    /** Получить byte представление типа */
    public byte getByte() { return (byte)(intVal & 0xFF); }
    /** Получить сдвиг c заголовка */
    public int getShift() { return intShift; }
    /** Получить размер без заголовка */
    public int getSize() { return intSize; }
    /** Установить значение */
    public void setVal( int i) { this.intVal = i; }

    public static PartCfgV5 getPart( int i) { 
    	for( PartCfgV5 typePart : values()){
    		if( typePart.getVal() == i){
    			return typePart;
    		}
    	}
    	return PartCfgV5.TPC_NONE;
    }
}
