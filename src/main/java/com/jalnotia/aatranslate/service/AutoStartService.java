/*
 * Broadcast receiver that stops a running ReminderService and then, only when the stored reminder
 * flag is on, restarts reminders: on Android O and later through ReminderJobService.schedule, and
 * below O by starting ReminderService again.
 */
package com.jalnotia.aatranslate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;

public class AutoStartService extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // The stop happens even when the flag is off, so a disabled reminder leaves no
        // ReminderService running after this broadcast.
        if (Util.IsMyServiceRunning(context, ReminderService.class)) {
            context.stopService(new Intent(context, ReminderService.class));
        }
        setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        boolean checkServiceReminder = SharedPreferencesControl.getStateReminder(context);
        if (checkServiceReminder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                context.startService(new Intent(context, ReminderService.class));
            }
        }
    }
}
