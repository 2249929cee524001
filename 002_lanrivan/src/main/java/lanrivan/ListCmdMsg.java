package lanrivan;

public enum ListCmdMsg {
    /**
     * Constants up to EMPTY have no title text. The rest carry a human-readable description of the
     * controller operation.
     */
    MODE_SOUND(""),       // Вкл Откл контроля звука
    MODE_LOGGER(""),      // Вкл Откл логгирования
    SAVE_COM_PORT(""),
    SAVE_ADR_APKP(""),
    DEBUG(""),
    NONE(""),
    EMPTY(""),
    CLR_READ_BUF("очистить буфер событий контроллера"), // Очистка буфера событий подсистемы приема данных (Телеметрия и ДКД)
    GET_VER("получить версию упр.программы"),                   // Внешние (захват)
    GET_CRC("получить контрольную сумму конфигурации"),                   // Внешние (захват)
    GET_CRCPRG("получить контрольную сумму управляющей программы"),                   // Внешние (захват)
    END_PRG("отключить программу"),                               // Отключить управляющую программу
    END_CFG("отключить конфигурацию"),                               // Отключить конфигурацию
    SET_TIME("установить системное время"),                   // Установить системное время
    LOAD_PRG("загрузить упр.программу в контроллер"),                   // Загрузка из файла в ПЗУ контроллера
    LOAD_PPRG("загрузить постранично упр.программу в контроллер"),
    LOAD_CFG("загрузить конфигурацию в контроллер"),                   // Загрузка из файла в ПЗУ контроллера
    LOAD_CFGV7_2("загрузить конфигурацию в контроллер v7.2"),
    LOAD_CFGV5("загрузить конфигурацию в контроллер"),                   // Загрузка из файла в ПЗУ контроллера
    SET_PRG("подключить упр. программу"),
    SET_CFG("подключить конфигурацию"),                   // Однократная загрузка из буфера контроллера
    SET_LOCK("заблокировать контроллер"),                               // Включить блокировку
    SET_UNLOCK("разблокировать контроллер"),                               // Выключить блокировку
    SET_PU40STR_1("загрузить 1-ю строку в ПУ-40 (LCD)"),   // Загрузка 1-й строки в ПУ-40
    SET_PU40STR_2("загрузить 2-ю строку в ПУ-40 (LCD)"),   // Загрузка 2-й строки в ПУ-40
    LOAD_PU40STR_1("получить 1-ю строку из ПУ-40 (LCD)"),   // Загрузка 1-й строки из ПУ-40
    LOAD_PU40STR_2("получить 2-ю строку из ПУ-40 (LCD)"),   // Загрузка 2-й строки из ПУ-40
    GET_IDKSOD("получить ID из КСО.Д4"),                   // Получение ID из КСО.Д4
    LOAD_PRGCFG("загрузить программу и конфигурацию"),     // Загрузить упр программу и конфигурацию
    LOAD_PRGCFGV7_2("загрузить программу и конфигурацию v7.2"),
    LOAD_PRGCFG_KSOD("загрузить программу и конфигурацию в КСОД v.4"),
    LOAD_SENDPU40_1("загрузить 1-ю строку в ПУ-40 (LCD)"),   // Загрузка 1-й строки в ПУ-40
    LOAD_SENDPU40_2("загрузить 2-ю строку в ПУ-40 (LCD)"),   // Загрузка 2-й строки в ПУ-40
    GET_JOURNAL("получить журнал событий из АПКП"),
    GET_CONFIG("получить конфигурацию из контроллера"),
    CHANGE_ADDRKSOD("сменить адрес КСО.Д4");

    private String strTitle;

    ListCmdMsg(String _strTitle) {
        strTitle = _strTitle;
    }

    /**
     * The title is always wrapped in double quotes. Constants with an empty title produce two
     * quote characters.
     */
    public String getTitle() {
        return "\"" + strTitle + "\"";
    }

    /**
     * Lookup compares against the exact constant name and is case-sensitive. Any unknown name,
     * including null, gives NONE rather than an exception.
     */
    public static ListCmdMsg getType(String pType) {
        for (ListCmdMsg type : values()) {
            if (type.name().equals(pType)) {
                return type;
            }
        }
        return NONE;
    }
}
