/*
 * Started service that posts a reminder notification once a day, opening MainActivity, unless the
 * stored flag says the app is running. onStartCommand disposes any earlier timer and starts a
 * fresh 24-hour interval in a new CompositeDisposable, and onDestroy disposes it. START_STICKY
 * lets the system re-create the service after a kill, which starts the 24-hour count again from
 * zero.
 */
package com.jalnotia.aatranslate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Reminder24hService extends Service {
    private CompositeDisposable disposables;

    public Reminder24hService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing disposes the timer of an earlier start command, so repeated starts do not leave
        // two timers running.
        if (disposables != null) {
            disposables.clear();
        }

        disposables = new CompositeDisposable();

        // Show a timer based notification
        runTimerReminder();

        // Let it continue running until we stop it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private void sendNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 30 and FLAG_UPDATE_CURRENT, an existing PendingIntent for the same
        // target is reused, and its extras are replaced rather than a new one being made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Id 1 makes each day's notification replace the previous one if it is still shown. The
        // pattern waits 100 ms, then vibrates 1000 ms, pauses 1000 ms, vibrates 1000 ms and pauses
        // 1000 ms.
        notificationManager.notify(1, new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_search_windows)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.string_reminder_24h))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{100, 1000, 1000, 1000, 1000})
                .build());
    }

    /**
     * Method to start running a timer-based notification.
     */
    private void runTimerReminder() {
        if (disposables != null) {
            disposables.add(getObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(getObserver()));
        }
    }

    /**
     * Get observable to run tasks.
     *
     * @return An observable that emit events in defined time.
     */
    private Observable<? extends Long> getObservable() {
        // The first tick comes after 24 * 60 * 60 * 1000 = 86400000 ms (one day), then one tick
        // each day; observeOn delivers each tick on the main thread.
        return Observable.interval(24 * 60 * 60 * 1000, 24 * 60 * 60 * 1000, TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>() {
            @Override public void onNext(Long value) {
                // The flag is checked at tick time, so a day on which the app is open is skipped,
                // and the next check is a full day later.
                if(!SharedPreferencesControl.getIsRunningApp(getApplicationContext())){
                    sendNotification(getApplicationContext());
                }
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
