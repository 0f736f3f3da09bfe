/*
 * Shared string keys and numeric levels, kept in public static fields so other classes can use the
 * same names and values without repeating literals.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.util;

public class Utils_constant {

    /**
     * Each string constant here holds its own field name as its value.
     */
    public static String REC_INIT_WINDOW_MANAGER = "REC_INIT_WINDOW_MANAGER";
    public static String REC_INIT_WINDOW_MANAGER_ACCESSIBILITY = "REC_INIT_WINDOW_MANAGER_ACCESSIBILITY";
    public static String SCREEN_OFF = "SCREEN_OFF";
    public static String SCREEN_PRESENT = "SCREEN_PRESENT";
    public static String SCREEN_INTENT = "SCREEN_INTENT";
    //Shared Preferences
    public static final String SHARE_PREFERENCE_NAME = "Shared Pref Emoji";
    public static final String KEY_SELECTED_APPLICATIONS = "KEY_SELECTED_APPLICATIONS";
    /**
     * Only SHARE_PREFERENCE_NAME and KEY_SELECTED_APPLICATIONS are final; the other fields can be
     * reassigned at run time.
     */
    public static String PREF_VIBRATE_KEY = "PREF_VIBRATE_KEY";
    public static String PREF_SWITCH_KEYS = "PREF_SWITCH_KEYS";
    public static String PREF_VIBRATE_ENABLED = "PREF_VIBRATE_ENABLED";
    public static String LOCK_SCREEN_MANAGER = "LOCK_SCREEN_MANAGER";
    /**
     * The three vibration values step down from strong to low: 100, then 60, then 40.
     */
    public static int STRONG_VIBRATION_PATTERN = 100;
    public static int MEDIUM_VIBRATION_PATTERN = 60;
    public static int LOW_VIBRATION_PATTERN = 40;

}
