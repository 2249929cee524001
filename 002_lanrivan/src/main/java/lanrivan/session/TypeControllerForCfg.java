/*
 * Lists the controller kinds that a configuration can target, each with a numeric code and a
 * display name. CFG_NONE stands for no match.
 */
package lanrivan.session;

public enum TypeControllerForCfg {
	CFG_NONE( -1, ""),
	CFG_APKP_V2_V3( 0, "АПКП"), 
	CFG_KSO( 1, "КСО_v3"), 
	CFG_APKP_V5( 2, "АПКП_v5"),
	CFG_APKP_PPU( 3, "ППКУ"),
	CFG_APKP_V7( 4, "АПКП_v7");

    TypeControllerForCfg( final int val, final String type) { 
    	this.val        = val;
    	this.type = type;
    }

    private int val;
    private String type;
    
    /** Получить значение */
    public int getVal() { return val; }

    /** Получить строковое представление типа */
    public String getStrType() { return type; }

    /**
     * Scans the constants in order and returns the first whose code equals i, so getEnumType(4)
     * gives CFG_APKP_V7. Any unlisted code, such as 9, gives CFG_NONE.
     */
    public static TypeControllerForCfg getEnumType( int i) { 
    	for( TypeControllerForCfg itemType : values()){
    		if( itemType.getVal() == i){
    			return itemType;
    		}
    	}
    	return TypeControllerForCfg.CFG_NONE;
    }
}
