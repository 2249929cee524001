package lanrivan.session;

/**
 *
 * Класс, содержит размеры данных конфигурации
 *
 */
class ParamForGetConfig {

	// Размеры устройств различного типа и версий
	static final int BIN_SIZE_APKPv7_2 = 0x66080; //  ~ 408 кБайт
	/**
	 * 0x10000 + 0x2080 + 0x4000 = 0x16080, so the three block sizes add up to the full v5 size.
	 */
	static final int BIN_SIZE_APKPv5 = 0x16080; // ~ 88 кБайт
	private static final int BIN_SIZE_APKPv5_BL1 = 0x10000; //65536
	private static final int BIN_SIZE_APKPv5_BL2 = 0x2080; // 8320
	private static final int BIN_SIZE_APKPv5_BL3 = 0x4000; // 16384
	// массив размеров блоков конфигурации
	static int[] SizeAPKPv5bloks = { BIN_SIZE_APKPv5_BL1, BIN_SIZE_APKPv5_BL2,
			BIN_SIZE_APKPv5_BL3 };

	// Размер данных для возвращения когда считываем конфигурацию
	static final int SIZE_DATA_READ_CFG = 24;
	
}
