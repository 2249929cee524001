/*
 * Names the menu panels; each constant carries a source string from ConstantForAll, empty for
 * PANEL_MENU_NONE.
 */
package containers;

import utils.ConstantForAll;

public enum EPanelMenu {
    PANEL_MENU_NONE(""),
    PANEL_MENU_COMMAND(ConstantForAll.MENU_COMMAND),
    PANEL_MENU_PARAM(ConstantForAll.MENU_PARAM);

    private String strVal = "";

    EPanelMenu(String strVal) {
        this.strVal = strVal;
    }

    public String getSource() {
        return strVal;
    }

    /**
     * Matches on the constant name, not on the source string; an unknown or null name returns
     * PANEL_MENU_NONE.
     */
    public static EPanelMenu getType(String namePanel) {

        for (EPanelMenu typeData : values()) {
            if (typeData.name().equals(namePanel)) {
                return typeData;
            }
        }
        return EPanelMenu.PANEL_MENU_NONE;
    }

}
