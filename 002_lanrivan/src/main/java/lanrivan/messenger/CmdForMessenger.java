/*
 * Lists the control commands passed through the messenger, each bound to a text code; most codes
 * start with "%" and two start with "#". getStrVal gives a command's code, getType finds a command
 * by its constant name and getTypeByStr finds it by its code, so a command can be sent as text and
 * turned back into a constant on receipt.
 */
package lanrivan.messenger;

public enum CmdForMessenger {
    COMMAND_NONE(""),
    UNBLOCKING_BUTTONS_AND_MENU("%endprocess"),
    BLOCKING_BUTTONS_AND_MENU("%startprocess"),
    SESSION_IS_FINISH("%sessionisfinish"),
    SESSION_IS_TERMINATE("%sessionisterminate"),
    SESSION_IS_START("%sessionisstart"),
    SESSION_START_MULTIFUNCTION("%sessionstartmultifunction"),
    SESSION_STOP_MULTIFUNCTION("%sessionstopmultifunction"),
    SESSION_VIEWRESULT_BYFILE("#sessionviewresultbyfile"),
    SESSION_SET_FILENAME_JOURNAL("#sessionsetfilenamtjournal"),
    CLEAR_TEXTAREA("%cleartextarea"),
    ENABLE_BUTTON_TERMINATE("%enablebuttonterminate"),
    DISABLE_BUTTON_TERMINATE("%disablebuttonterminate"),
    GO_LOAD_IDKSOD("%goloadidksod"),
    GO_LOAD_PU40STR1("%goloadpu40str1"),
    GO_LOAD_PU40STR2("%goloadpu40str2"),
    GO_SEND_PU40STR1("%gosendpu40str1"),
    GO_SEND_PU40STR2("%gosendpu40str2"),
    ENABLE_PRGCFG_PARAMS("%enableprgcfgparams"),
    DISABLE_PRGCFG_PARAMS("%disableprgcfgparams"),
    ENABLE_CFG_PARAMS("%enablecfgparams"),
    DISABLE_CFG_PARAMS("%disablecfgparams"),
    ENABLE_VIEW_RESULT("%enableviewresult"),
    DISABLE_VIEW_RESULT("%disableviewresult"),
    SET_VISIBLE_MAIN_FRAME("%setvisiblemainframe"),
    CHANGE_FILE_PRGCFG("%changefileprgcfg"),
    CHANGE_FILE_CFG("%changefileonlycfg"),
    CHANGE_FILE_PRG("%changefileonlyprg");

    /**
     * Set once per constant by the constructor and not changed afterwards.
     */
    private String strVal  = "";

    /**
     * конструктор с аргументом
     * @param strVal строка значения команды
     */
    CmdForMessenger(String strVal){
        this.strVal = strVal;
    }

    /**
     * метод вовзращающий значение поля strVal
     * @return возвращает значение поля strVal
     */
    public String getStrVal() {
        return strVal;
    }
    /**
     * метод возвращающий значение перечисления по ее названию
     * @return найденное значение либо COMMAND_NONE
     */
    public static CmdForMessenger getType(String name)
    {
        // Scans values() in declaration order and returns the first constant whose name matches
        // exactly, case included; an unknown or null name falls through to COMMAND_NONE.
        for(CmdForMessenger typeData: CmdForMessenger.values())
        {
            if(typeData.name().equals(name))
            {
                return typeData;
            }
        }
        return CmdForMessenger.COMMAND_NONE;
    }
    /**
     * метод возвращающий значение перечисления по ее strVal
     * @return найденное значение либо COMMAND_NONE
     */
    public static CmdForMessenger getTypeByStr(String strVal)
    {
        // Codes are matched exactly, so "%EndProcess" is not found; the first constant with an
        // equal code wins, and no match or a null argument gives COMMAND_NONE.
        for(CmdForMessenger typeData: CmdForMessenger.values())
        {
            if(typeData.getStrVal().equals(strVal))
            {
                return typeData;
            }
        }
        return CmdForMessenger.COMMAND_NONE;
    }


}
