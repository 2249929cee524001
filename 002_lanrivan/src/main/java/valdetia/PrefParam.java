/*
 * Holds the string keys and default values for program settings, and saves and restores the main
 * window's position and size in the user-root java.util.prefs store. The window frame is kept in a
 * static field set by the constructor, so savePosAndSizeMain and both getters need an instance
 * built first. loadPosAndSizeMain fills the static position fields from the store, and
 * savePosAndSizeMain writes the frame's current bounds back under the same literal keys.
 */
package valdetia;

import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

public class PrefParam {

    public static final String   PREF_none  = "none";

    /**
     * The _int and _bool suffixes mark the value type stored under each key; the key text itself
     * has no suffix.
     */
    public static final String PREF_serialPort = "serialPort";
    public static final String PREF_PassDev    = "PassDev";
    public static final String PREF_adrAPKP_int = "adrAPKP";
    public static final String PREF_adrPU40_int = "adrPU40";
    public static final String PREF_yesSound_bool = "yesSound";
    public static final String PREF_yesLogger_bool = "yesLogger";
    public static final String PREF_TimeOutReadCOM_int = "TimeOutReadCOM";
    /**
     * The constant is named Seance but the stored key is TimeOutSession.
     */
    public static final String PREF_TimeOutSeance_int = "TimeOutSession";
    public static final String PREF_MaxBlockSend_int = "MaxBlockSend";
    public static final String PREF_CntTrySeance_int = "CntTrySeance";
    public static final String PREF_yesSendListToParam_bool = "yesSendListToParam";

    // here the prefs keys for dir & file
    public static final String PREF_LastDirJournal = "LastDirJournal";
    public static final String PREF_LastDirSaveJournal = "LastDirSaveJournal";

    public static final String PREF_LastDirSaveCfg = "LastDirSaveCfg";
    public static final String PREF_LastDirCfg = "LastDirCfg";


    public static final String PREF_LastDirPrg = "LastDirPrg";
    public static final String PREF_FilePrg = "FilePrg";
    public static final String PREF_FileCfg = "FileCfg";

    public static final String PREF_FilePrg_APKPv3 = "FilePrg_APKPv3";
    public static final String PREF_FilePrg_APKPv5  = "FilePrg_APKPv5";
    public static final String PREF_FilePrg_APKPvPPU  = "FilePrg_APKPPPU";
    public static final String PREF_FilePrg_APKPv7   = "FilePrg_APKPv7";
    public static final String PREF_FilePrg_APKPv7_2 = "FilePrg_APKPv7_2";
    public static final String PREF_FilePrg_KSO   = "FilePrg_KSO";
    public static final String PREF_FilePrg_KSD   = "FilePrg_KSD";
    public static final String PREF_FilePrg_KSOD  = "FilePrg_KSOD";
    public static final String PREF_FilePrg_KSOv7 = "FilePrg_KSOv7";

    public static final String PREF_options_protocol_v7 = "options_protocol_v7";
    public static final String PREF_options_save_journal = "options_save_journal";
    public static final String PREF_options_view_journal = "options_view_journal";
    public static final String PREF_options_view_journal_empty_records = "options_view_journal_empty_records";

    public static final String PREF_options_view_journal_data_filter = "options_view_journal_data_filter";

    /**
     * PRESET values are public and mutable, so any code may change these defaults at run time.
     */
    public static String PRESET_serialPort ="";
    public static String PRESET_PassDev    ="222222";
    public static int  PRESET_adrAPKP = 0;
    public static int  PRESET_adrPU40 = 0;

    public static boolean PRESET_yesSound   = false;
    public static boolean PRESET_yesLogger  = false;
    public static boolean PRESET_yesSendListToParam  = false;

    public static int PRESET_TimeOutReadCOM = 2000;
    public static int PRESET_TimeOutSeance  = 10;// сеанс
    public static int PRESET_MaxBlockSend   = 32;
    public static int PRESET_CntTrySeance   = 7;

    /**
     * Static, so every PrefParam instance and the static methods share the frame most recently
     * passed to a constructor.
     */
    static JFrame frameMain; // главное окно -для позиционирования+размеров главного окна

    static public int posXMainWindow ;
    static public int posYMainWindow ;
    static public int widthMainWindow ;
    static public int hightMainWindow ;


    public PrefParam(JFrame frame) {
        // Assigns the static field, replacing any earlier frame.
        this.frameMain = frame;
    }

    public void loadPosAndSizeMain(){
        Preferences prefs = Preferences.userRoot(); // Работа с реестром

        // Missing keys give position 0,0 and size 240 by 400; the key names must match those
        // written in savePosAndSizeMain, including hightMainWindow.
        posXMainWindow   = prefs.getInt("posXMainWindow", 0);
        posYMainWindow   = prefs.getInt("posYMainWindow", 0);
        widthMainWindow  = prefs.getInt("widthMainWindow", 240);
        hightMainWindow  = prefs.getInt("hightMainWindow", 400);
    }

    /**
     * запомнить позиц и размеры главного окна
     */
     static public void savePosAndSizeMain(){
        // Reads the frame's bounds at call time; frameMain must have been set by the constructor
        // or this throws NullPointerException.
        Rectangle frameBounds = frameMain.getBounds();
        Preferences prefs = Preferences.userRoot();//Работа с реестром
        prefs.putInt("posXMainWindow", frameBounds.x);
        prefs.putInt("posYMainWindow", frameBounds.y);
        prefs.putInt("widthMainWindow", frameBounds.width);
        prefs.putInt("hightMainWindow", frameBounds.height);
    }
    
    /**
     * Позиция X основного окна.
     */
     public static int getFrameBoundsX() {
    	// Returns the live frame position, not the posXMainWindow value loaded from preferences.
    	return frameMain.getBounds().x;
    }

    /**
     * Позиция Y основного окна.
     */
     public static int getFrameBoundsY() {
    	return frameMain.getBounds().y;
    }

}
