package utils.gui;

/**
 * Type of file panel to load
 */
public enum TypeFileInputPanel {
    /**
     * Selects which file input the panel loads.
     */
    TFIP_PREF_PARAM, // without refresh.
    TFIP_PREF_PARAM_PLUS_REFRESH, // with refresh
    TFIP_PU40STR1_IN ,
    TFIP_PU40STR1_OUT,
    TFIP_PU40STR2_IN,
    TFIP_PU40STR2_OUT,
    TFIP_NUMID
}
