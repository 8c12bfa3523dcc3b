package com.jalnotia.aatranslate.awabeapp;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings of the favourite-word alarm.
 */
public class ReferenceControl {

    private static final String KEY_INTERVAL_HAFT_HOUR_REMINDER = "KEY_INTERVAL_HAFT_HOUR_REMINDER";
    public static final int DEFAULT_INTERVAL_HAFT_HOUR_REMINDER = 2;

    /**
     * Alarm interval as a count of half hours (default 2, one hour); a stored value below 1 gives
     * the default, so the repeating alarm never gets a zero interval.
     */
    public static int getIntervalHaftHourReminder(Context context) {
        int count;
        try {
            count = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(KEY_INTERVAL_HAFT_HOUR_REMINDER, DEFAULT_INTERVAL_HAFT_HOUR_REMINDER);
        } catch (ClassCastException e) {
            count = DEFAULT_INTERVAL_HAFT_HOUR_REMINDER;
        }
        return count >= 1 ? count : DEFAULT_INTERVAL_HAFT_HOUR_REMINDER;
    }
}
