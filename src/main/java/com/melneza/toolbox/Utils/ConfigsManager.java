/*
 * Keeps the app's persistent settings in one private SharedPreferences file, with a static getter
 * and setter per key so callers never handle key strings. Every accessor first calls
 * initSharedPreferences, which opens the file once and caches it in a static field shared by all
 * methods. Each reader returns a fixed fallback when its key was never written, except the stat
 * report time, whose fallback comes from the caller. Each writer builds its change on a fresh
 * editor and passes that editor to SharedPreferencesCompat.apply.
 */
package com.melneza.toolbox.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

public class ConfigsManager {
    /**
     * Name of the preferences file; renaming it would leave values saved under the old name
     * unread.
     */
    private static final String PREFS_FILE = "zenvivel_config";
    /**
     * Each PREFS_KEY constant names one entry in that file; changing a string orphans whatever was
     * stored under the old key.
     */
    private static final String PREFS_KEY_IS_FIRST_LAUNCH = "is_first_launch";
    private static final String PREFS_KEY_SOUND_ON = "sound_on";
    private static final String PREFS_KEY_LIGHT_DEFAULT_ON = "light_default_on";
    private static final String PREFS_KEY_LOCKSCREEN_SWITCH_ON = "lockscreen_switch_on";
    private static final String PREFS_KEY_FLOAT_WINDOW_X = "float_window_x";
    private static final String PREFS_KEY_FLOAT_WINDOW_Y = "float_window_y";

    private static final String PREFS_KEY_LOCKSCREEN_SWITCH_TAPPED = "lockscreen_switch_tapped";
    private static final String PREFS_KEY_UNSUPPORT_LED_REPORTED = "unsupport_led_reported";
    private static final String PREFS_KEY_LAST_STAT_REPORT_TIME = "last_stat_report_time";
    private static final String PREFS_KEY_DM_SWITCH = "dm_switch";
    private static final String PREFS_KEY_ZENVIVEL_SWITCH = "zenvivel_switch";
    private static final String PREFS_KEY_EVERYDAY_COUNT_TIME = "everyday_count_time";
    private static final String PREFS_KEY_IS_HAVE_NOTIFCATION = "is_have_notifcation";

    private static final String PREFS_KEY_DEFAULT_LANGUAGE = "default_language_default";
    private static final String PREFS_KEY_DEFAULT_LIGHT_MODE = "default_mode";

    /**
     * Filled lazily by the first accessor call and reused by every method afterwards, so only the
     * Context passed on that first call is used to open the file.
     */
    private static SharedPreferences sPrefs = null;
    /**
     * MODE_PRIVATE restricts the file to the calling app; the null check makes every later call
     * return the cached instance without touching the context.
     */
    private static SharedPreferences initSharedPreferences(Context context) {
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    public static boolean getIsFirstLaunche(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Defaults to true, so a fresh install reports a first launch until
        // setIsFirstLaunch(context, false) has been stored.
        boolean isfirstLaunche = prefs.getBoolean(PREFS_KEY_IS_FIRST_LAUNCH, true);
        return isfirstLaunche;
    }

    public static void setIsFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences prefs = initSharedPreferences(context);
        // The change is built inline on a new editor and handed to SharedPreferencesCompat.apply
        // instead of being committed here; every setter in this class follows the same pattern.
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_IS_FIRST_LAUNCH, isFirstLaunch));
    }

    public static boolean isSoundOn(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Sound reads as on for an install where it was never set.
        boolean isSoundOn = prefs.getBoolean(PREFS_KEY_SOUND_ON, true);
        return isSoundOn;
    }

    public static void setSoundOn(Context context, boolean isSoundOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_SOUND_ON, isSoundOn));
    }

    public static boolean isLightDefaultOn(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Reads as on until setLightDefaultOn stores false.
        boolean isLightDefaultOn = prefs.getBoolean(PREFS_KEY_LIGHT_DEFAULT_ON, true);
        return isLightDefaultOn;
    }

    public static void setLightDefaultOn(Context context, boolean isDefaultOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_LIGHT_DEFAULT_ON, isDefaultOn));
    }

    public static boolean isLockScreenSwitchOn(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // The lock screen switch also starts as on when never stored.
        boolean isLockScreenSwitchOn = prefs.getBoolean(PREFS_KEY_LOCKSCREEN_SWITCH_ON, true);
        return isLockScreenSwitchOn;
    }

    public static void setLockScreenSwitchOn(Context context, boolean isOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_LOCKSCREEN_SWITCH_ON, isOn));
    }

    public static Point getFloatWindowPos(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // -1 marks a missing coordinate, so an install that never saved a position gets Point(-1,
        // -1); setFloatWindowPos writes both coordinates together, so they are normally present or
        // absent as a pair.
        int x = prefs.getInt(PREFS_KEY_FLOAT_WINDOW_X, -1);
        int y = prefs.getInt(PREFS_KEY_FLOAT_WINDOW_Y, -1);
        return new Point(x, y);
    }

    public static void setFloatWindowPos(Context context, int x, int y) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Both putInt calls go into one editor, so x and y reach the file in a single apply rather
        // than two separate writes.
        SharedPreferencesCompat.apply(prefs.edit()
                .putInt(PREFS_KEY_FLOAT_WINDOW_X, x)
                .putInt(PREFS_KEY_FLOAT_WINDOW_Y, y));
    }

    public static boolean isLockScreenSwitchTapped(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Reads false until setLockScreenSwitchTapped stores true.
        boolean isTapped = prefs.getBoolean(PREFS_KEY_LOCKSCREEN_SWITCH_TAPPED, false);
        return isTapped;
    }

    public static void setLockScreenSwitchTapped(Context context, boolean isTapped) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_LOCKSCREEN_SWITCH_TAPPED, isTapped));
    }

    public static boolean isUnsupportLEDReported(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Reads false until setUnsupportLEDReported stores true.
        boolean isReported = prefs.getBoolean(PREFS_KEY_UNSUPPORT_LED_REPORTED, false);
        return isReported;
    }

    public static void setUnsupportLEDReported(Context context, boolean isReported) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_UNSUPPORT_LED_REPORTED, isReported));
    }

    /**
     * The fallback is supplied by the caller: with nothing stored, getLastStatReportTime(context,
     * 0L) returns 0 and getLastStatReportTime(context, 5L) returns 5.
     */
    public static long getLastStatReportTime(Context context, long defaultValue) {
        SharedPreferences prefs = initSharedPreferences(context);
        return prefs.getLong(PREFS_KEY_LAST_STAT_REPORT_TIME, defaultValue);
    }

    public static void setLastStatReportTime(Context context, long time) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putLong(PREFS_KEY_LAST_STAT_REPORT_TIME, time));
    }

    public static void setDMSwitch(Context context, boolean isDMOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_DM_SWITCH, isDMOn));
    }
    public static boolean getDMSwitch(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Reads false when the key was never written.
        boolean isDMOn = prefs.getBoolean(PREFS_KEY_DM_SWITCH, false);
        return isDMOn;
    }

    /**
     * Reads the zenvivel_switch key, which is separate from the DM switch, and gives false when
     * never set.
     */
    public static boolean getZenviVelSwitch(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        boolean isDMOn = prefs.getBoolean(PREFS_KEY_ZENVIVEL_SWITCH, false);
        return isDMOn;
    }
    public static void setZenviVelSwitch(Context context, boolean isDMOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_ZENVIVEL_SWITCH, isDMOn));
    }

    public static void setEveryDaySubmitCountTime(Context context, long time) {
        SharedPreferences prefs = initSharedPreferences(context);
        SharedPreferencesCompat.apply(prefs.edit().putLong(PREFS_KEY_EVERYDAY_COUNT_TIME, time));
    }
    public static long getEveryDaySubmitCountTime(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Returns 0L when no time has been stored yet.
        long time = prefs.getLong(PREFS_KEY_EVERYDAY_COUNT_TIME, 0L);
        return time;
    }

    public static void setHaveNotifcationSwitch(Context context, boolean isDMOn) {
        SharedPreferences prefs = initSharedPreferences(context);
        // Because getHaveNotifcationSwitch falls back to true, an explicit false written here is
        // the only way for that getter to return false.
        SharedPreferencesCompat.apply(prefs.edit().putBoolean(PREFS_KEY_IS_HAVE_NOTIFCATION, isDMOn));
    }
    /**
     * Unlike the DM and ZenviVel switches, this one reads true when never set.
     */
    public static boolean getHaveNotifcationSwitch(Context context) {
        SharedPreferences prefs = initSharedPreferences(context);
        boolean isDMOn = prefs.getBoolean(PREFS_KEY_IS_HAVE_NOTIFCATION, true);
        return isDMOn;
    }

}
