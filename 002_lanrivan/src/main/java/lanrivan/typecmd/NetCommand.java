package lanrivan.typecmd;

/**
 * Command packet with a 2-byte offset inherited from PairedData.
 */
public class NetCommand extends PairedData{
	public static final int PORT_MAX_BUFF_LEN = 8192;
	
	/**
	 * One extra byte past the maximum length; only sizeInByte bytes are in use.
	 */
	public byte [] arrayCmd = new byte[PORT_MAX_BUFF_LEN+1];
	
	public int sizeInByte;

	public int sizeDataReadCfg;	//Здесь указывается размер данных, который вернет УСПД на команду T_GET_CFG_REQ
							// Для всех остальных команд это значение не имеет смысла
	
	public NetCommand( int size) {
		this.sizeInByte = size;
	}
	
	/**
	 * Конструктор копирования
	 * @param iCmd исходная команда
	 */
	public NetCommand( NetCommand iCmd) {
		// Copies only the used bytes; sizeDataReadCfg is not copied and stays 0.
		System.arraycopy(iCmd.arrayCmd, 0, this.arrayCmd, 0, iCmd.sizeInByte);
		this.sizeInByte = iCmd.sizeInByte;
		setHi(iCmd.getHi());
		setLo(iCmd.getLo());
	}
	
	/**
	 * Сравнение смещения с 2-байтовой командой
	 */
	public boolean equalPairedShift( PairedData pairedData){
		return (pairedData.getHi() == getHi() &&
				pairedData.getLo() == getLo());
	}
	
	/**
	 * Смещение в виде целочисленного значения
	 */
	public int intShiftByPairedData(){
		// Decimal string of the 16-bit offset parsed back, so hi=0x01, lo=0x02 gives 258.
		return Integer.parseInt(getStrOffset());
	}
	
	/**
	 * По старшему и младшему байтам в формате HexHi, HexLo возвращает 2-значную команду
	 */
	public PairedData getPairedShift(){
		return new PairedData(getHi(), getLo());
	}	
	
	public int getSizeDataRead(){
		return sizeDataReadCfg;
	}
}
