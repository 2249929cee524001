package lanrivan.typecmd;

/**
 * Same as NetCommand, but with a 3-byte offset.
 */
public class NetCommandV7 extends PairedDataV7{
	public static final int PORT_MAX_BUFF_LEN = 8192;
	
	public byte [] arrayCmd = new byte[PORT_MAX_BUFF_LEN+1];
	
	public int sizeInByte;

	public int sizeDataReadCfg;	//Здесь указывается размер данных, который вернет УСПД на команду T_GET_CFG_REQ
							// Для всех остальных команд это значение не имеет смысла
	
	public NetCommandV7( int size) {
		this.sizeInByte = size;
	}
	
	/**
	 * Конструктор копирования
	 * @param iCmd исходная команда
	 */
	public NetCommandV7( NetCommandV7 iCmd) {
		// sizeDataReadCfg is not copied and starts at 0 in the copy.
		System.arraycopy(iCmd.arrayCmd, 0, this.arrayCmd, 0, iCmd.sizeInByte);
		this.sizeInByte = iCmd.sizeInByte;
		setHi(iCmd.getHi());
		setMi(iCmd.getMi());
		setLo(iCmd.getLo());
	}
	
	/**
	 * Сравнение смещения с 3-байтовой командой
	 */
	public boolean equalPairedShift( PairedDataV7 pairedData){
		return (pairedData.getHi() == getHi() &&
				pairedData.getMi() == getMi() &&
				pairedData.getLo() == getLo());
	}
	
	/**
	 * По старшему, среднему и младшему байтам возвращает 3-значную команду
	 */
	public PairedDataV7 getPairedShift(){
		return new PairedDataV7(getHi(), getMi(), getLo());
	}	
	
	public int getSizeDataRead(){
		return sizeDataReadCfg;
	}
}
