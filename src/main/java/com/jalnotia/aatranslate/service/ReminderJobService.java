/*
 * Job that posts word reminders. schedule submits a one-off persisted job, and each run parses the
 * stored start and end times, derives a tick interval from them and the reminder count, and starts
 * an RxJava timer. On each tick inside today's start–end window, it picks a random favorite word
 * from Realm (or a history word when there are no favorites) and posts it as a notification that
 * opens MainActivity with that word. The parsed times, the chosen word and the disposable set are
 * fields shared by these steps, and onStopJob disposes the timer.
 */
package com.jalnotia.aatranslate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.UtilRandom;
import com.jalnotia.aatranslate.entities.RealmFavoriteModel;
import com.jalnotia.aatranslate.entities.RealmHistoryModel;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReminderJobService extends JobService {
    /**
     * A fixed id, so each reminder replaces the previous one if it is still on screen.
     */
    final int NOTIFY_ID = 111;
    private static final int JOB_ID = 117;
    private static final int FOREGROUND_NOTIFICATION_ID = 2;
    /**
     * Only hour and minute are parsed, so both Dates share one base day and subtracting them gives
     * the window length.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    private Date startTime, endTime;
    private RealmWordHelper realmWordHelper;
    /**
     * Kept between ticks: when both lists are empty on a later tick, the word chosen earlier is
     * sent again.
     */
    private TranslateModel word;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NotificationManager notifManager;

    public ReminderJobService() {
    }

    public static void schedule(Context context) {
        ComponentName serviceComponent = new ComponentName(context, ReminderJobService.class);
        // Charging and any network are required, but setOverrideDeadline(1 * 60 * 1000) lets the
        // job run after 60000 ms even if they are not met. With no period, it runs once for each
        // schedule call.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setOverrideDeadline(1 * 60 * 1000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // Cancelling first stops a running instance (through onStopJob) and drops a pending one,
        // so calling schedule again restarts the timer with the current settings.
        jobScheduler.cancel(JOB_ID);
        int result = jobScheduler.schedule(builder.build());
        if (result == JobScheduler.RESULT_SUCCESS) {
            Log.d("ReminderJobService", "Job scheduled");
        } else {
            Log.d("ReminderJobService", "Job scheduling failed");
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        doMyWork();
        // true keeps the job active after this returns, because the work goes on in the timer; the
        // job is not marked finished here, so it lasts until the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // A disposed CompositeDisposable also disposes anything added to it later, so this
        // instance cannot start the timer again. Returning true asks the system to run the job
        // again, as nothing else reschedules it after its execution limit.
        disposables.dispose();
        return true;
    }

    private void doMyWork() {
        try {
            // Both preference strings must be in HH:mm form. A ParseException on either skips the
            // timer, so the job stays active but posts nothing.
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));
            runTimerReminder();
        } catch (ParseException ignored) {

        }
    }

    /**
     * Method to start running a timer-based notification.
     */
    private void runTimerReminder() {
        // observeOn delivers every tick on the main thread, where Realm is queried and the
        // notification is posted.
        disposables.add(getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getObserver()));

    }

    /**
     * Get observable to run tasks.
     *
     * @return An observable that emit events in defined time.
     */
    private Observable<? extends Long> getObservable() {
        // The first tick comes 1000 ms after start, then one every getMin() ms. getMin is
        // evaluated once here, so preference changes apply only after the job is scheduled again.
        return Observable.interval(1000, getMin(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                // Any exception from the Realm queries or the notification ends only this tick,
                // and the timer continues.
                try {
                    Log.d("notify", "onNext: " + value);
                    if (checkDateTime()) {
                        realmWordHelper = new RealmWordHelper(getApplicationContext());
                        List<RealmFavoriteModel> favoriteList = realmWordHelper.getFavorite();
                        List<RealmHistoryModel> historyList = realmWordHelper.getHistory();
                        if (favoriteList.size() > 0) {
                            // UtilRandom.random gets the full index range 0..size-1. Favorites win
                            // whenever any exist, so history words are used only when the
                            // favorites list is empty.
                            word = new TranslateModel(favoriteList.get(UtilRandom.random(0, favoriteList.size() - 1)));
                        } else if (historyList.size() > 0) {
                            word = new TranslateModel(historyList.get(UtilRandom.random(0, historyList.size() - 1)));
                        }
                        sendNotification();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void sendNotification() {
        // Nothing is posted until some word has been chosen, or when its source text is empty.
        if (word != null && !TextUtils.isEmpty(word.getTextTranslate())) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The cast selects the Parcelable overload of putExtra; if TranslateModel is not
            // Parcelable, the ClassCastException is caught in onNext and the tick posts nothing.
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);

            // FLAG_UPDATE_CURRENT rewrites the extras of an existing PendingIntent with code 30
            // and the same target, so tapping an older notification opens the newest word;
            // FLAG_IMMUTABLE stops other apps from filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // From Android O, notifications need a channel, which the compat path creates and
            // names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder notBuilder = setNotificationCompatBuilder(word.getTextTranslate(), word.getResultGoogleTranslate(), sound, pendingIntent);
                notificationManager.notify(NOTIFY_ID, notBuilder.build());
            } else {
                notificationManager.notify(NOTIFY_ID, setNotificationBuilder(word.getTextTranslate(), word.getResultGoogleTranslate(), sound, pendingIntent).build());
            }
        }
    }


    /**
     * Pre-O builder: sound and vibration are added only when their preferences are on, and HIGH
     * priority can show the notification as a heads-up.
     */
    private Notification.Builder setNotificationBuilder(String title, String content, Uri sound, PendingIntent pendingIntent) {
        Notification.Builder builderNotify = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())) {
            builderNotify.setSound(sound);
        }

        if (SharedPreferencesControl.getStateVibration(getApplicationContext())) {
            builderNotify.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builderNotify;
    }

    private NotificationCompat.Builder setNotificationCompatBuilder(String title, String content, Uri sound, PendingIntent pendingIntent) {
        // The channel is created once with high importance. Its settings are fixed after creation,
        // so changing the values below does not affect devices where the channel already exists.
        String CHANNEL_ID = "my_package_channel_1"; // The id of the channel.
        NotificationCompat.Builder builderNotify = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            NotificationChannel mChannel = notifManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("my_package_first_channel");
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);
            }

            builderNotify = new NotificationCompat.Builder(this, CHANNEL_ID);
            // DEFAULT_ALL requests the default sound, vibration and lights. The preference checks
            // below override sound and vibration on the builder, but on O and later the channel's
            // settings decide what the user gets.
            builderNotify
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(content);
        }

        if (SharedPreferencesControl.getStatePronounced(getApplicationContext()) && builderNotify != null) {
            builderNotify.setSound(sound);
        }

        if (SharedPreferencesControl.getStateVibration(getApplicationContext()) && builderNotify != null) {
            builderNotify.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builderNotify;
    }

    /**
     * Interval in ms = window length divided by the stored reminder count, and the count must be
     * above zero. For 08:00–20:00 and 4 reminders: 12 h gives 43200000 / 4 = 10800000 (3 h).
     * Minutes count with the hours: 08:00–10:30 with 2 gives 4500000. With no whole hour,
     * 08:00–08:30 with 3 gives 600000. An end time before the start makes hours negative and min
     * 0 or below, which yields 1800000 (30 min).
     */
    private int getMin() {
        int number = SharedPreferencesControl.getNumberReminder(getApplicationContext());
        long duration = endTime.getTime() - startTime.getTime();
        int days = (int) (duration / (1000 * 60 * 60 * 24));
        int hours = (int) ((duration - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
        int min = (int) (duration - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

        int interval = (60 * hours + min) * 60 * 1000 / number;

        if (interval > 0) {
            return interval;
        } else {
            int minutesInterval = 60 * min * 1000 / number;
            return minutesInterval > 0 ? minutesInterval : 1800000;
        }
    }

    /**
     * Method to check if current time is is between start and end time.
     *
     * @return boolean value.
     */
    private boolean checkDateTime() {
        // Each Calendar starts from the current moment, and only hour and minute are replaced, so
        // start and end fall on today's date; with 08:00–20:00, 14:05 passes and 20:01 fails.
        Calendar dateTimeNow = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // Each array is read as [hour, minute] and must hold at least two entries.
        int[] startTimeArray = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] endTimeArray = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());

        startCalendar.set(Calendar.HOUR_OF_DAY, startTimeArray[0]);
        startCalendar.set(Calendar.MINUTE, startTimeArray[1]);
        endCalendar.set(Calendar.HOUR_OF_DAY, endTimeArray[0]);
        endCalendar.set(Calendar.MINUTE, endTimeArray[1]);

        return dateTimeNow.compareTo(startCalendar) >= 0 && dateTimeNow.compareTo(endCalendar) <= 0;
    }

    /**
     * Cancelling a running job also calls onStopJob, which ends the timer.
     */
    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }
}
