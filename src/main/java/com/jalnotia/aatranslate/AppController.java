/*
 * Application class that runs start-up work once per process, before any of the app's activities
 * or services are created. It initialises KeyTranslate, installs MultiDex and, on Android O and
 * later, registers a minimum-importance notification channel. The channel is titled with the app
 * name.
 */
package com.jalnotia.aatranslate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jalnotia.aatranslate.common.KeyTranslate;

public class AppController extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();


        // Runs after super.onCreate, so the Application context is ready when KeyTranslate starts.
        KeyTranslate.init();
        MultiDex.install(this);
        // CopySearch and SearchService post their foreground notification on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    getString(R.string.default_floatingview_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
    }

}
