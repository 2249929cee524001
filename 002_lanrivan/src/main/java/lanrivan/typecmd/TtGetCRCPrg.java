/*
 * Builds the 4-byte firmware CRC request: the T_GET_CRC_PRG code followed by three zero bytes.
 */
package lanrivan.typecmd;

public class TtGetCRCPrg extends NetCommand
{
	public TtGetCRCPrg()
	{		
		super(4);	// Длина в байтах
		
		this.arrayCmd[ 0] = NetCommandType.T_GET_CRC_PRG.getByte() ;
		this.arrayCmd[ 1] = (byte)0; 
		this.arrayCmd[ 2] = (byte)0; 
		this.arrayCmd[ 3] = (byte)0; 
		
	}

}
