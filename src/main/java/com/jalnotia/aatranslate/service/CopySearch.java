/*
 * Long-running service that watches the clipboard and, while the copy-search preference is on,
 * stores each non-empty copied text in preferences and starts SearchService to show it.
 * onStartCommand registers the listener and, from Android O, puts the service in the foreground
 * with a minimum-priority ongoing notification. onDestroy leaves the foreground, detaches the
 * listener and broadcasts to RestartServiceReceiver. The clipboard manager and listener are fields
 * shared by these callbacks and the inner listener.
 */
package com.jalnotia.aatranslate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;

public class CopySearch extends Service {
    /**
     * Static, and overwritten in every onCreate with the current time modulo 10000 plus 1, so it
     * ranges from 1 to 10000 (startForeground takes no id 0); a time ending in ...123456 gives 3457.
     */
    private static int FOREGROUND_NOTIFICATION_ID = 11;
    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;
    private NotificationManager manager;

    public CopySearch() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //derive the notification id from the current time
        FOREGROUND_NOTIFICATION_ID = (int) (System.currentTimeMillis() % 10000) + 1;
    }

    /**
     * The channel named by the string resource is not created here, so it must already exist
     * before startForeground runs on Android O and later.
     */
    private static Notification createNotification(Context context) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context, context.getString(R.string.default_floatingview_channel_id));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_search_windows);
        notificationBuilder.setContentTitle(context.getString(R.string.string_title_copy_run));
        notificationBuilder.setContentText(context.getString(R.string.slide_4_desc));
        notificationBuilder.setOngoing(true);
        // Minimum priority keeps the notification quiet on versions without channels; from O on,
        // the channel's importance decides instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        return notificationBuilder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the listener of the previous one with a new one, so only the
        // listener held in the field is registered, and onDestroy removes it.
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardListener != null) clipBoard.removePrimaryClipChangedListener(clipboardListener);
        clipboardListener = new ClipboardListener();
        clipBoard.addPrimaryClipChangedListener(clipboardListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground within a few
            // seconds or the system stops it with an error, so this runs on every start command.
            startForeground(FOREGROUND_NOTIFICATION_ID, createNotification(this));
        }

        // The default result for a started service is START_STICKY, so after a kill the system may
        // re-create the service and call this again with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // true also removes the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stopForeground(true);
        if (clipBoard != null && clipboardListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipboardListener);
        }
        // RestartServiceReceiver brings the watcher back while copy search is still on.
        sendBroadcast(new Intent(this, RestartServiceReceiver.class));
        super.onDestroy();
    }

    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            CharSequence textToCopy = "";
            if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                ClipData clip = clipBoard.getPrimaryClip();
                // Only the first clip item counts; non-text items give a null text, which isEmpty
                // treats as empty, so nothing is stored.
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    textToCopy = item.getText();
                }
            }

            if (!TextUtils.isEmpty(textToCopy)) {
                // The preference is read on every change, so the listener stays registered but
                // does nothing while copy search is off.
                boolean stateCopy = SharedPreferencesControl.getStateCopy(getApplicationContext());
                if (stateCopy) {
                    SharedPreferencesControl.setWordService(getApplication(), textToCopy.toString());
                    SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
                    showChatHead(getApplicationContext());
                }
            }
        }
    }

    private void showChatHead(Context context) {
        // Up to Android 5.1 overlays need no runtime grant. From 6.0 on, SearchService starts only
        // when drawing over other apps is allowed, so without that grant the text is saved but no
        // window appears.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent svc = new Intent(context, SearchService.class);
            svc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startForegroundService(context, svc);
        } else {
            if (Settings.canDrawOverlays(context)) {
                Intent svc = new Intent(context, SearchService.class);
                svc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextCompat.startForegroundService(context, svc);
            }
        }
    }
}
