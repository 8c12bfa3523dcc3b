package com.jalnotia.aatranslate.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Typed access to the app settings, kept in the default SharedPreferences file (the one Util
 * uses). Times are stored as "HH:mm" text.
 */
public class SharedPreferencesControl {

    private static final String KEY_FIRST_TIME_LAUNCH = "KEY_FIRST_TIME_LAUNCH";
    private static final String KEY_IS_RUNNING_APP = "KEY_IS_RUNNING_APP";
    private static final String KEY_DB_NAME = "KEY_DB_NAME";
    private static final String KEY_INDEX_KEY_TRANSLATE = "KEY_INDEX_KEY_TRANSLATE";
    private static final String KEY_STATE_COPY = "KEY_STATE_COPY";
    private static final String KEY_STATE_REMINDER = "KEY_STATE_REMINDER";
    private static final String KEY_STATE_PRONOUNCED = "KEY_STATE_PRONOUNCED";
    private static final String KEY_STATE_VIBRATION = "KEY_STATE_VIBRATION";
    private static final String KEY_START_TIME = "KEY_START_TIME";
    private static final String KEY_END_TIME = "KEY_END_TIME";
    private static final String KEY_NUMBER_REMINDER = "KEY_NUMBER_REMINDER";
    private static final String KEY_SIZE_SCREEN_QUICK_SEARCH = "KEY_SIZE_SCREEN_QUICK_SEARCH";
    private static final String KEY_SPEAK_VOICE_TRANSLATE = "KEY_SPEAK_VOICE_TRANSLATE";
    private static final String KEY_SPEAKER_ERROR = "KEY_SPEAKER_ERROR";
    private static final String KEY_WORD_SERVICE = "KEY_WORD_SERVICE";
    private static final String KEY_OPEN_SEARCH_WINDOWS = "KEY_OPEN_SEARCH_WINDOWS";

    public static final String DEFAULT_DB_NAME = "jalnotia";
    public static final String DEFAULT_START_TIME = "08:00";
    public static final String DEFAULT_END_TIME = "22:00";
    /** Bounds of the reminder count, as SettingActivity's plus/minus buttons keep it. */
    public static final int MIN_NUMBER_REMINDER = 5;
    public static final int MAX_NUMBER_REMINDER = 60;
    public static final int DEFAULT_NUMBER_REMINDER = 10;
    /** Quick-search window width: 0 small, 1 medium, 2 large. */
    public static final int DEFAULT_SIZE_SCREEN_QUICK_SEARCH = 1;

    private static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private static boolean getBoolean(Context ctx, String key, boolean defValue) {
        try {
            return prefs(ctx).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    private static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).commit();
    }

    private static int getInt(Context ctx, String key, int defValue) {
        try {
            return prefs(ctx).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    private static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).commit();
    }

    private static String getString(Context ctx, String key, String defValue) {
        try {
            return prefs(ctx).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    private static void putString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).commit();
    }

    // ---------------- Launch

    /** True until the tutorial has been completed once. */
    public static boolean isFirstTimeLaunch(Context ctx) {
        return getBoolean(ctx, KEY_FIRST_TIME_LAUNCH, true);
    }

    public static void setFirstTimeLaunch(Context ctx, boolean isFirstTime) {
        putBoolean(ctx, KEY_FIRST_TIME_LAUNCH, isFirstTime);
    }

    /** Whether the main screen is open; the daily reminder is skipped while it is. */
    public static boolean getIsRunningApp(Context ctx) {
        return getBoolean(ctx, KEY_IS_RUNNING_APP, false);
    }

    public static void setIsRunningApp(Context ctx, boolean isRunning) {
        putBoolean(ctx, KEY_IS_RUNNING_APP, isRunning);
    }

    // ---------------- Offline database

    /** Name of the offline database (without ".zip"/".db"), as fetched by the splash screen. */
    public static String getKeyDBName(Context ctx) {
        String name = getString(ctx, KEY_DB_NAME, DEFAULT_DB_NAME);
        return name == null || name.trim().isEmpty() ? DEFAULT_DB_NAME : name;
    }

    /** Stores the name trimmed (a downloaded text file may end in a line break). */
    public static void setKeyDBName(Context ctx, String dbName) {
        putString(ctx, KEY_DB_NAME, dbName == null ? null : dbName.trim());
    }

    // ---------------- Translation key rotation

    /** Slot (0..3) of the KeyTranslate key used for the next Yandex call. */
    public static int getIndexKeyTranslate(Context ctx) {
        int index = getInt(ctx, KEY_INDEX_KEY_TRANSLATE, 0);
        return index < 0 || index >= KeyTranslate.KEY_COUNT ? 0 : index;
    }

    public static void setIndexKeyTranslate(Context ctx, int index) {
        putInt(ctx, KEY_INDEX_KEY_TRANSLATE, index);
    }

    // ---------------- Settings switches

    /** Copy search (translate text copied in other apps); off until the user enables it. */
    public static boolean getStateCopy(Context ctx) {
        return getBoolean(ctx, KEY_STATE_COPY, false);
    }

    public static void setStateCopy(Context ctx, boolean state) {
        putBoolean(ctx, KEY_STATE_COPY, state);
    }

    /** Favourite-word reminder; off until the user enables it. */
    public static boolean getStateReminder(Context ctx) {
        return getBoolean(ctx, KEY_STATE_REMINDER, false);
    }

    public static void setStateReminder(Context ctx, boolean state) {
        putBoolean(ctx, KEY_STATE_REMINDER, state);
    }

    /** Reminder notifications play a sound. */
    public static boolean getStatePronounced(Context ctx) {
        return getBoolean(ctx, KEY_STATE_PRONOUNCED, true);
    }

    public static void setStatePronounced(Context ctx, boolean state) {
        putBoolean(ctx, KEY_STATE_PRONOUNCED, state);
    }

    /** Reminder notifications vibrate. */
    public static boolean getStateVibration(Context ctx) {
        return getBoolean(ctx, KEY_STATE_VIBRATION, true);
    }

    public static void setStateVibration(Context ctx, boolean state) {
        putBoolean(ctx, KEY_STATE_VIBRATION, state);
    }

    // ---------------- Reminder window and count

    public static String getStartTime(Context ctx) {
        return getTime(ctx, KEY_START_TIME, DEFAULT_START_TIME);
    }

    public static void setStartTime(Context ctx, int hour, int minute) {
        putString(ctx, KEY_START_TIME, formatTime(hour, minute));
    }

    /** {hour, minute} of the start time. */
    public static int[] getStartTimeToArray(Context ctx) {
        return parseTime(getStartTime(ctx), DEFAULT_START_TIME);
    }

    public static String getEndTime(Context ctx) {
        return getTime(ctx, KEY_END_TIME, DEFAULT_END_TIME);
    }

    public static void setEndTime(Context ctx, int hour, int minute) {
        putString(ctx, KEY_END_TIME, formatTime(hour, minute));
    }

    /** {hour, minute} of the end time. */
    public static int[] getEndTimeToArray(Context ctx) {
        return parseTime(getEndTime(ctx), DEFAULT_END_TIME);
    }

    /** Reminders per day, always within 5..60. */
    public static int getNumberReminder(Context ctx) {
        return clampNumberReminder(getInt(ctx, KEY_NUMBER_REMINDER, DEFAULT_NUMBER_REMINDER));
    }

    public static void setNumberReminder(Context ctx, int number) {
        putInt(ctx, KEY_NUMBER_REMINDER, clampNumberReminder(number));
    }

    private static int clampNumberReminder(int number) {
        return Math.max(MIN_NUMBER_REMINDER, Math.min(MAX_NUMBER_REMINDER, number));
    }

    /** Stored text if it is a valid "HH:mm", otherwise the default. */
    private static String getTime(Context ctx, String key, String defValue) {
        String value = getString(ctx, key, defValue);
        return toTimeArray(value) != null ? value : defValue;
    }

    private static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    private static int[] parseTime(String time, String defValue) {
        int[] result = toTimeArray(time);
        return result != null ? result : toTimeArray(defValue);
    }

    /** "HH:mm" to {hour, minute}; null when the text is not a valid time of day. */
    private static int[] toTimeArray(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return null;
            }
            return new int[]{hour, minute};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------- Quick search

    /** Width mode of the quick-search window: 0 small, 1 medium, 2 large. */
    public static int getSizeScreenQuickSearch(Context ctx) {
        return getInt(ctx, KEY_SIZE_SCREEN_QUICK_SEARCH, DEFAULT_SIZE_SCREEN_QUICK_SEARCH);
    }

    public static void setSizeScreenQuickSearch(Context ctx, int size) {
        putInt(ctx, KEY_SIZE_SCREEN_QUICK_SEARCH, size);
    }

    /** Text handed to the quick-search window (copied text); "" when none. */
    public static String getWordService(Context ctx) {
        String word = getString(ctx, KEY_WORD_SERVICE, "");
        return word == null ? "" : word;
    }

    public static void setWordService(Context ctx, String word) {
        putString(ctx, KEY_WORD_SERVICE, word);
    }

    /** Request that the quick-search service opens its window on its next start. */
    public static boolean isOpenSearchWindows(Context ctx) {
        return getBoolean(ctx, KEY_OPEN_SEARCH_WINDOWS, false);
    }

    public static void setOpenSearchWindows(Context ctx, boolean open) {
        putBoolean(ctx, KEY_OPEN_SEARCH_WINDOWS, open);
    }

    // ---------------- Voice translate

    /** Speak each voice translation aloud. */
    public static boolean isSpeakVoicTranslate(Context ctx) {
        return getBoolean(ctx, KEY_SPEAK_VOICE_TRANSLATE, true);
    }

    public static void setSpeakVoiceTranslate(Context ctx, boolean speak) {
        putBoolean(ctx, KEY_SPEAK_VOICE_TRANSLATE, speak);
    }

    /** Set once the in-app recognizer failed; voice input then uses the system activity. */
    public static boolean isSpeakerError(Context ctx) {
        return getBoolean(ctx, KEY_SPEAKER_ERROR, false);
    }

    public static void setSpeakerError(Context ctx, boolean error) {
        putBoolean(ctx, KEY_SPEAKER_ERROR, error);
    }
}
