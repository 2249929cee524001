/*
 * Maps each configuration block code to its start offset and size. Each block starts where the
 * previous one ends: 0 + 0x10000 gives TPC_MA_2's 0x10000, and 0x20000 + 0x2080 gives TPC_ZONE_1's
 * 0x22080. TPC_DIRECT ends at 0x66080.
 */
package lanrivan.typecmd;

public enum PartCfgV7_2 {
	TPC_NONE	( 255, 0, 0),	
	TPC_MA_1	( 0, 0, 0x10000),
	TPC_MA_2	( 1, 0x10000, 0x10000),
	TPC_PUS		( 2, 0x20000, 0x2080),	
	TPC_ZONE_1	( 3, 0x22080, 0x10000),
	TPC_ZONE_2	( 4, 0x32080, 0x10000),
	TPC_ZONE_3	( 5, 0x42080, 0x10000),
	TPC_ZONE_4	( 6, 0x52080, 0x10000),
	TPC_DIRECT	( 7, 0x62080, 0x4000);

    PartCfgV7_2( int intVal, int intShift, int intSize) { 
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

    /**
     * Returns the first constant whose code equals i, and TPC_NONE for any other code. setVal
     * changes a shared constant's code, which changes what later lookups return.
     */
    public static PartCfgV7_2 getPart( int i) { 
    	for( PartCfgV7_2 typePart : values()){
    		if( typePart.getVal() == i){
    			return typePart;
    		}
    	}
    	return PartCfgV7_2.TPC_NONE;
    }
}
