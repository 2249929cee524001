/*
 * Builds the 4-byte configuration CRC request: the T_GET_CRC_REQ code followed by three zero
 * bytes.
 */
package lanrivan.typecmd;

public class TtGetCRCCfg extends NetCommand
{
	public TtGetCRCCfg()
	{		
		super(4);	// Длина в байтах
		
		this.arrayCmd[ 0] = NetCommandType.T_GET_CRC_REQ.getByte();
		this.arrayCmd[ 1] = (byte)0; 
		this.arrayCmd[ 2] = (byte)0; 
		this.arrayCmd[ 3] = (byte)0; 
		
	}
	
	

}
