/*
 * Holds the fixed numbers used when reading the journal as enum constants with an int value, plus
 * static text tables for showing its entries. getVal gives a constant's full value and getByte
 * only its low 8 bits, so the byte form fits small codes such as the configuration types.
 * StrMessArray and MESS_EMPTY are space-padded display lines for message numbers 0 to 68, and
 * NamePUS holds device names by position.
 */
package lanrivan.session;

public enum ParamForGetJournalV7 {
    SIZE_ONE_MESS(0x10),   // размер одной записи журнала в байтах
    ALL_MESS(0x8000),      // количество записей в журнале
    MAX_CNT_MESS(3),
    MAX_NUM_TYPES(68),
    /**
     * The configuration type codes from here on are not contiguous: they run 0 to 10, then 24, 25,
     * 34, 35 and 37.
     */
    CFG_TYPE_APKP(0),     // тип конфигурации
    CFG_TYPE_ABM(1),      // тип конфигурации
    CFG_TYPE_VPIUM(2),    // тип конфигурации
    CFG_TYPE_ABR(3),      // тип конфигурации
    CFG_TYPE_VPIU(4),     // тип конфигурации
    CFG_TYPE_VPU(5),      // тип конфигурации
    CFG_TYPE_AB4(6),      // тип конфигурации
    CFG_TYPE_AB4U(7),     // тип конфигурации
    CFG_TYPE_KSPA(8),     // тип конфигурации
    CFG_TYPE_PU40(9),     // тип конфигурации
    CFG_TYPE_MASH_XP(10),    // тип конфигурации  Маш-ХП
    CFG_TYPE_ABO(24),     // тип конфигурации
    CFG_TYPE_MASH_A6(25),    // тип конфигурации
    CFG_TYPE_PU40LCD(34),    // тип конфигурации
    CFG_TYPE_BP(35),      // тип конфигурации
    CFG_TYPE_MASH_XP777(37);   // тип конфигурации

    /**
     * Starts at 0 but is always overwritten, since every constant passes a value to the
     * constructor.
     */
    private int val = 0;

    ParamForGetJournalV7(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * The cast keeps only the low 8 bits. SIZE_ONE_MESS 0x10 gives 16 and MAX_NUM_TYPES gives 68,
     * but ALL_MESS 0x8000 gives 0, so values above 127 need getVal.
     */
    public byte getByte() {
        return (byte) val;
    }

    /**
     * This text and the first entry of StrMessArray are padded with spaces to 24 characters, so
     * new texts should keep that width to line up with the rest.
     */
    public static String MESS_EMPTY = "      НЕТ СООБЩЕНИЯ     ";
    /**
     * Holds 69 entries at indices 0 to 68, so the highest valid index equals MAX_NUM_TYPES. Some
     * texts repeat, e.g. entries 10 and 22, so a text alone does not identify one index.
     */
    public static String[] StrMessArray = {
            " АПИ ЗАГРЯЗНЕН,ТРЕБ.ТО! ",  //0
            "       ВНИМАНИЕ!        ",  //1
            "         ПОЖАР!         ",  //2
            "     НЕИСПРАВНОСТЬ!     ",  //3
            "        ВКЛЮЧЕНО!       ",  //4
            "   ВКЛЮЧЕНА ЗАДЕРЖКА!   ",  //5
            "    АВАРИЯ ПИТАНИЯ!     ",  //6
            " РАБОТА ОТ АККУМУЛЯТОРА ",  //7
            "  РАЗРЯД АККУМУЛЯТОРА   ",  //8
            "     РАБОТА ОТ СЕТИ     ",  //9
            "    НАРУШЕНИЕ СВЯЗИ     ",  //10
            "  ВОССТАНОВЛЕНИЕ СВЯЗИ  ",  //11
            "    ВСКРЫТИЕ КОРПУСА    ",  //12
            "      РУЧНОЙ РЕЖИМ!     ",  //13
            "  ВКЛЮЧЕНИЕ АВТОМАТИКИ  ",  //14
            " ВЫКЛЮЧЕНИЕ АВТОМАТИКИ  ",  //15
            "   ОШИБКА АВТОМАТИКИ!   ",  //16
            "     ОШИБКА ДАТЧИКА     ",  //17
            "       ВНИМАНИЕ         ",  //18
            "         ПОЖАР          ",  //19
            "     НЕИСПРАВНОСТЬ      ",  //20
            "         НОРМА          ",  //21
            "    НАРУШЕНИЕ СВЯЗИ     ",  //22
            "  ВОССТАНОВЛЕНИЕ СВЯЗИ  ",  //23
            "  ОТКЛЮЧЕНИЕ ИЗОЛЯТОРА  ",  //24
            "  НЕИСПР.ЦЕПИ КОНТРОЛЯ  ",  //25
            "       ВЫКЛЮЧЕНО        ",  //26
            "      БЛОКИРОВКА!       ",  //27
            " НЕИСПРАВНОСТЬ ВЫХОДА 1!",  //28
            " НЕИСПРАВНОСТЬ ВЫХОДА 2!",  //29
            "НЕИСПР.ЦЕПИ КНОПКИ ПУСК!",  //30
            "НЕИСПР.ЦЕПИ ДАТЧ.ВЫХОДА!",  //31
            "НЕИСПР.ЦЕПИ БЛОКИРОВКИ! ",  //32
            "НЕИСПР.ЦЕПИ КОНТР.ПУСКА!",  //33
            " НЕИСПР.ВЫХ.<ПУСК В-ВА>!",  //34
            "  НЕИСПР.ВЫХ.УПР.ВЕНТ.! ",  //35
            "НЕИСП.ВЫХ.ТАБЛ.ОТКЛ.АВТ.",  //36
            " НЕИСПР.ВЫХ.УПР.ТАБЛО1! ",  //37
            " НЕИСПР.ВЫХ.УПР.ТАБЛО2! ",  //38
            "   АВАРИЯ ПИТАНИЯ 12В!  ",  //39
            "   АВАРИЯ ПИТАНИЯ 24В!  ",  //40
            " ПРОГРАММИРОВАНИЕ АПКП! ",  //41
            "ЗАДЕРЖКА ВКЛ.ВЫХ.1 АПКП!",  //42
            "ЗАДЕРЖКА ВКЛ.ВЫХ.2 АПКП!",  //43
            "ЗАДЕРЖКА ВКЛ.ВЫХ.3 АПКП!",  //44
            "ЗАДЕРЖКА ВКЛ.ВЫХ.4 АПКП!",  //45
            "ЗАДЕРЖКА ВКЛ.ВЫХ.5 АПКП!",  //46
            "ЗАДЕРЖКА ВКЛ.ВЫХ.6 АПКП!",  //47
            "ЗАДЕРЖКА ВКЛ.ВЫХ.7 АПКП!",  //48
            "ЗАДЕРЖКА ВКЛ.ВЫХ.8 АПКП!",  //49
            "  ВКЛЮЧЕНИЕ ВЫХ.1 АПКП! ",  //50
            "  ВКЛЮЧЕНИЕ ВЫХ.2 АПКП! ",  //51
            "  ВКЛЮЧЕНИЕ ВЫХ.3 АПКП! ",  //52
            "  ВКЛЮЧЕНИЕ ВЫХ.4 АПКП! ",  //53
            "  ВКЛЮЧЕНИЕ ВЫХ.5 АПКП! ",  //54
            "  ВКЛЮЧЕНИЕ ВЫХ.6 АПКП! ",  //55
            "  ВКЛЮЧЕНИЕ ВЫХ.7 АПКП! ",  //56
            "  ВКЛЮЧЕНИЕ ВЫХ.8 АПКП! ",  //57
            "       ОТКЛЮЧЕНИЕ       ",  //58
            "        СРАБОТКА        ",  //59
            "   ДИСТАНЦИОННЫЙ ПУСК   ",  //60
            "   СБОЙ ОБОРУДОВАНИЯ!   ",  //61
            "  КОРОТКОЕ ЗАМЫКАНИЕ ШК ",  //62
            "        ОБРЫВ ШК        ",  //63
            "      ПОДМЕНА АПИ       ",  //64
            "ДУБЛИРОВАНИЕ АДРЕСА АПИ ",  //65
            "       ОБРЫВ ОЛС        ",  //66
            "  НЕИСПРАВНОСТЬ РЕЛЕ 1  ",  //67
            "  НЕИСПРАВНОСТЬ РЕЛЕ 2  "  //68
    };

    /**
     * Has 11 entries at positions 0 to 10, as many as configuration codes 0 to 10. A lookup with
     * code 24 or higher would throw ArrayIndexOutOfBoundsException.
     */
    public static String[] NamePUS = {
            "АПКП",
            "АБ Медуза",
            "ВПИУ",
            "АБ Рубикон",
            "ВПИУ-16",
            "ВПУ",
            "АБ4",
            "АБ4-У",
            "КСПА",
            "ПУ-40",
            "МАШ XP"
    };
}
