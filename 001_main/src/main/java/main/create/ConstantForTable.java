/*
 * Public static text constants: five captions keyed 100 to 104, and device type labels.
 */
package main.create;

public class ConstantForTable {

    public static String TEMPL_100_SMOKEPROTEKT = "Этажный клапан противодымной защиты";
    public static String TEMPL_101_SMOKEPROTEKT = "ШУЭ дымоудаления";
    public static String TEMPL_102_SMOKEPROTEKT = "ШУЭ подпор воздуха";
    public static String TEMPL_103_SMOKEPROTEKT = "Оповещение о пожаре (СЗУ)";
    public static String TEMPL_104_SMOKEPROTEKT = "Управление лифтами при пожарной опасности";

    /**
     * TD_A6_MSH4Ks and T_MSH4K hold the same text, as do TD_A6_MSH4Us and T_MSH4U; TD_A6_MSH4K and
     * TD_A6_MSH4U append ", A6".
     */
    public static String TD_A6_MSH4Ks = "МШ4-К";
    public static String TD_TEMPLATE = "TEMPLATE";
    public static String T_MSH4K = "МШ4-К";
    public static String TD_A6_MSH4K = "МШ4-К, A6";
    public static String TD_A6_MSH4Us = "МШ4-У";
    public static String T_MSH4U = "МШ4-У";
    public static String TD_A6_MSH4U = "МШ4-У, A6";

}
