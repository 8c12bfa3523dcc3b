/*
 * Broadcast receiver that restores the app's background services from stored preferences. Below
 * Android O it restarts Reminder24hService by stopping and then starting it. On every version it
 * starts CopySearch when the copy flag is set, as a foreground service from O on, and stops it
 * otherwise. It then applies the reminder flag the same way as AutoStartService, except that below
 * O a running ReminderService is stopped only when the flag is on.
 */
package com.jalnotia.aatranslate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;

public class AutoStartUp extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (Util.IsMyServiceRunning(context, Reminder24hService.class)) {
                context.stopService(new Intent(context, Reminder24hService.class));
            }

            context.startService(new Intent(context, Reminder24hService.class));
        }

        boolean checkStateCopy = SharedPreferencesControl.getStateCopy(context);
        if (checkStateCopy) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on, a start from the background must use startForegroundService, and
                // CopySearch answers that by calling startForeground in onStartCommand.
                context.startForegroundService(new Intent(context, CopySearch.class));
            } else {
                context.startService(new Intent(context, CopySearch.class));
            }
        } else {
            context.stopService(new Intent(context, CopySearch.class));
        }
        setServiceReminder(context);
    }

    private void setServiceReminder(Context context) {
        boolean checkServiceReminder = SharedPreferencesControl.getStateReminder(context);
        if (checkServiceReminder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context);
            } else {
                if (Util.IsMyServiceRunning(context, ReminderService.class)) {
                    context.stopService(new Intent(context, ReminderService.class));
                }
                context.startService(new Intent(context, ReminderService.class));
            }
        }
    }
}
