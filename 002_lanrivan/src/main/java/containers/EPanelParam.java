package containers;

/**
 * Карточки контейнера настроек. Имя константы - это значение namePanel в MenuParam.xml и
 * идентификатор карточки в CardLayout.
 */
public enum EPanelParam {
    /**
     * Узел-папка: своей формы нет.
     */
    PANEL_NONE,
    /**
     * Each name must match namePanel in MenuParam.xml and the card id. Renaming one breaks that
     * link.
     */
    PANEL_SET_PARAM_MODE,
    PANEL_SET_PARAM_SERIAL,
    PANEL_SET_PARAM_SEANCE,
    PANEL_SET_PARAM_ENVIRON,
    PANEL_SET_PARAM_ABOUT;

    /**
     * Exact match on the constant name; unknown or null input falls back to PANEL_NONE.
     */
    public static EPanelParam getType(String namePanel) {

        // Case-sensitive match on name(), so "panel_set_param_mode" is not found.
        for (EPanelParam typeData : values()) {
            if (typeData.name().equals(namePanel)) {
                return typeData;
            }
        }
        // A misspelled namePanel is treated as a folder node.
        return EPanelParam.PANEL_NONE;
    }

}
