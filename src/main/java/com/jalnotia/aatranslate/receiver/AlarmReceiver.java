/*
 * Posts a reminder notification showing one favorite word and its Google translation. onReceive
 * stores the context and asks a FavoritePresenter, with this receiver as its view, to load
 * favorites. The result comes back through getFavoriteComplete, which keeps the list and calls
 * setupAlarm to pick an index and build the notification with a tap intent to MainActivity.
 * setupAlarm uses the context, so onReceive must store it before the callback arrives.
 */
package com.jalnotia.aatranslate.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.common.UtilRandom;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.FavoritePresenter;
import com.jalnotia.aatranslate.mvp.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver implements FavoriteView
{
    Context context;
    /**
     * Fixed notification id, so each new reminder replaces the previous one instead of stacking.
     */
    private final int mId = 602;
    private FavoritePresenter favoritePresenter;
    private List<TranslateModel> entries = new ArrayList<>();
    /**
     * Index of the last favorite shown, passed to UtilRandom.getRandomIndex, and -1 until a word
     * has been shown.
     */
    int pos = -1;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Hien thi thong bao
        favoritePresenter = new FavoritePresenter(context, this);
        favoritePresenter.getFavorite();
    }

    private void setupAlarm() {
        // A null or empty favorites list posts nothing.
        if (entries != null && entries.size() != 0) {
            pos = UtilRandom.getRandomIndex(pos, 0, entries.size() - 1);
            String textLeft = entries.get(pos).getTextTranslate();
            String textRight =  entries.get(pos).getResultGoogleTranslate();
            // A favorite that lacks its word or its Google translation is skipped without a
            // notification.
            if(textLeft != null && textRight != null) {
                // From Android O a notification is shown only on a channel: the reminders' one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                            new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH));
                }
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "my_package_channel_1")
                        .setSmallIcon(R.drawable.ic_launcher) // notification icon
                        .setContentTitle(textLeft)
                        .setContentText(textRight);
                // Create intent to go to MainActivity
                Intent resultIntent = new Intent(context, MainActivity.class);
                resultIntent.putExtra("EXTRA_PHRASE_ENTRY_POS", pos);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so the position extra always matches the latest notification.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = mBuilder.build();
                // The assignment replaces any flags the builder set. Auto-cancel dismisses the
                // notification when it is tapped, and insistent repeats its sound until it is
                // cancelled or the notification shade is opened.
                notification.flags= Notification.FLAG_AUTO_CANCEL| Notification.FLAG_INSISTENT;
                mNotificationManager.notify(mId, notification);
            }
        }
    }

    @Override
    public void getFavoriteComplete(List<TranslateModel> entries) {
        this.entries = entries;
        setupAlarm();
    }

    /**
     * A failed load is ignored, so no reminder appears for that broadcast.
     */
    @Override
    public void getFavoriteError() {

    }

    /**
     * Deletion results are not used by this receiver.
     */
    @Override
    public void deleteFavoriteComplete(boolean isBool) {

    }
}
