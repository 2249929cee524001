/*
 * Gives the numeric code of each network command, and getByte turns it into the first byte of a
 * command packet. Every code is below 128, so the byte stays positive. T_LOAD_CFGv5 and
 * T_LOAD_CFGv7_2 share code 69 and produce the same byte.
 */
package lanrivan.typecmd;

public enum NetCommandType
{
	T_GET_MEM_REQ	( 0),
	T_LOAD_PRG		( 1),
	T_LOAD_CFG		( 2),
	T_SET			( 3),
	T_END			( 5),
	T_GET_CRC_REQ	( 6),
	T_GET_ID_REQ	( 7),
	T_SET_TIME		( 8),
	T_LOCK			( 11),
	T_GET_VER_REQ	( 26),
	T_GET_MESS_REQ	( 37),
	WR_PU40_LIN		( 46),
	GET_PU40_LIN	( 47),
	T_LOAD_CFGv5	( 69),
	T_LOAD_CFGv7_2	( 69),	
	T_GET_CFG_REQ	( 70),
	T_LOAD_PPRG		( 78),
	T_CHANGE_ADRKSOD( 79),
	T_GET_IDKSOD	( 80),
	T_GET_CRC_PRG   ( 81);
	
    NetCommandType( final int val){ this.val = val; }
    private int val;
    /** Получить значение */
    public int getVal() { return val; }
    /** Получить byte представление типа */
    public byte getByte() { return (byte)val; }    
}
