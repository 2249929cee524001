/*
 * Builds the 7-byte configuration read request: the code, three zero bytes, then the data type and
 * the low and high shift bytes. The shift is also kept as hi/lo, and sizeDataReadCfg records the
 * reply size the caller expects.
 */
package lanrivan.typecmd;

public class TtGetCfg extends NetCommand
{
	public TtGetCfg( byte LoByteShift, byte HiByteShift, byte TypeData, byte sizeDataReadCfg)
	{		
		super(7);	// Длина в байтах
		
		this.arrayCmd[ 0] = NetCommandType.T_GET_CFG_REQ.getByte();
		this.arrayCmd[ 1] = (byte)0; 
		this.arrayCmd[ 2] = (byte)0; 
		this.arrayCmd[ 3] = (byte)0; 

		this.arrayCmd[ 4] = (byte)(TypeData & 0xFF);	//Тип данных
		this.arrayCmd[ 5] = (byte)(LoByteShift & 0xFF);	//Смещение младш.
		this.arrayCmd[ 6] = (byte)(HiByteShift & 0xFF);	//Смещение старш.
		
		setHi( HiByteShift);
		setLo( LoByteShift);
		
		this.sizeDataReadCfg = sizeDataReadCfg;
		
	}
	
	

}
