/*
 * Starts the CopySearch service when a broadcast arrives, but only if the copy setting in
 * preferences is on.
 */
package com.jalnotia.aatranslate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnotia.aatranslate.common.SharedPreferencesControl;

public class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedPreferencesControl.getStateCopy(context)){
            // From Android O a background start must go through startForegroundService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, CopySearch.class));
            }else{
                context.startService(new Intent(context, CopySearch.class));
            }
        }
    }
}
