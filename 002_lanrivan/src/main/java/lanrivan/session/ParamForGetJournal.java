package lanrivan.session;

/**
 *
 * Класс, хранит необходимые размеры для работы с журналом
 *
 */
public enum ParamForGetJournal {

	/**
	 * 5954 messages at 11 bytes each is 65494 bytes, just under 64K.
	 */
	SIZE_ONE_MESS(11), // Размер одного сообщения журнала
	ALL_MESS(5954), // Максимальное количество сообщений в журнале устройства
	MAX_CNT_MESS(4); // Максимальное количество сообщений

	// Поля для хранения данных внутри класса
	private int val = 0;

	/**
	 * Конструктор с формальными параметрами
	 *
	 * @param val
	 */
	private ParamForGetJournal(int val) {
		this.val = val;
	}

	/**
	 * Возврат значения целочисленного типа
	 *
	 * @return
	 */
	public int getVal() {
		return val;
	}

	/**
	 * Возврат значения байтового типа
	 *
	 * @return
	 */
	public byte getByte() {
		// Only the low 8 bits are kept, so ALL_MESS (5954) does not fit and becomes 66.
		return (byte) val;
	}

}
