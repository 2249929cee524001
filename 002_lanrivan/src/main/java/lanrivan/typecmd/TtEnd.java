/*
 * Builds the 8-byte T_END command: the code in byte 0, three zero bytes, the caller's endFlags in
 * byte 4, then three bytes of 0x22.
 */
package lanrivan.typecmd;

public class TtEnd extends NetCommand
{
	public TtEnd(byte endFlags)
	{		
		super(8);	// Длина в байтах
		
		this.arrayCmd[ 0] = NetCommandType.T_END.getByte();
		this.arrayCmd[ 1] = (byte)0; 
		this.arrayCmd[ 2] = (byte)0; 
		this.arrayCmd[ 3] = (byte)0; 

		this.arrayCmd[ 4] = endFlags;
		this.arrayCmd[ 5] = 0x22; 
		this.arrayCmd[ 6] = 0x22; 
		this.arrayCmd[ 7] = 0x22; 
	}
	
	

}
