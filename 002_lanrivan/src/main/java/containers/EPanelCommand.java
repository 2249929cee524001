package containers;

/**
 * Карточки контейнера команд. Имя константы - это значение namePanel в MenuCommand.xml и
 * идентификатор карточки в CardLayout.
 */
public enum EPanelCommand {
    /**
     * Узел-папка: своей формы нет.
     */
    PANEL_NONE,
    PANEL_CONFIG_AND_JOURNAL;

    /**
     * Exact match on the constant name; unknown or null input falls back to PANEL_NONE.
     */
    public static EPanelCommand getType(String namePanel) {

        // Renaming a constant breaks the match with MenuCommand.xml and the card id.
        for (EPanelCommand typeData : values()) {
            if (typeData.name().equals(namePanel)) {
                return typeData;
            }
        }
        // A misspelled namePanel is treated as a folder node.
        return EPanelCommand.PANEL_NONE;
    }

}
