package lanrivan;

/**
 * These are paired flags. Each option has a YES constant carrying true and a NO constant carrying
 * false, and getMode returns that boolean.
 */
enum GoExecMode {
    YES_HIDE_MESS(true), NO_HIDE_MESS(false), // Скрывать/не скрывать типовые сообщения
    YES_EXPORT_TU_FILE(true), NO_EXPORT_TU_FILE(false), // Экспорт/не экспорт сообщений в TU-файл
    YES_CONTROL_ZERO_MESS(true), NO_CONTROL_ZERO_MESS(false), // Будет ли осущетсвлятся контроль блока нулевых сообщений
    YES_CONTROL_ORDER_MESS(true), NO_CONTROL_ORDER_MESS(false); // Будет ли осущетсвлятся контроль дублированых сообщений

    private boolean mode;

    GoExecMode(boolean mode) {
        this.mode = mode;
    }

    public boolean getMode() {
        return mode;
    }
}
