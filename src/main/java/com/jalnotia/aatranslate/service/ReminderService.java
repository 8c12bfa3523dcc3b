/*
 * Runs a repeating timer that, during a daily start-end window read from preferences, picks a
 * random saved word and posts it as a notification. onStartCommand parses the window, clears any
 * earlier timer and subscribes an interval Observable whose period comes from getMin. Each tick
 * runs on the main thread: it checks the window with checkDateTime, stores a word from favorites
 * or else history in the shared word field, and calls sendNotification. Tapping the notification
 * opens MainActivity with that word; below Android O it is built with the platform builder, from O
 * on with a channel-based compat builder.
 */
package com.jalnotia.aatranslate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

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

public class ReminderService extends Service {
    /**
     * Fixed id, so each new reminder replaces the one still shown rather than stacking.
     */
    final int NOTIFY_ID = 111;
    /**
     * Parses only hour and minute, so startTime and endTime fall on the same base day and their
     * difference is the window length.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

    private Date startTime, endTime;
    private RealmWordHelper realmWordHelper;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NotificationManager notifManager;
    /**
     * Kept across ticks, so if both word lists later become empty the previous word is sent again.
     */
    private TranslateModel word;

    public ReminderService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Both times must parse before the old timer is cleared; on a ParseException neither
            // the clear nor the restart happens, so a timer already running keeps its old period.
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));
            // Each start command replaces the timer of the previous one, so a changed window or
            // count takes effect; onDestroy disposes it.
            disposables.clear();
            runTimerReminder();
        }catch (ParseException e){

        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read, so a restart with a null intent follows the same path.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // Unlike clear, dispose also disposes any disposable added afterwards.
            disposables.dispose();
        }
        super.onDestroy();
    }

    private void sendNotification(){
        // Nothing is posted until a word with non-empty text has been picked at least once.
        if (word != null && !TextUtils.isEmpty(word.getTextTranslate())){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
            // The fixed request code with FLAG_UPDATE_CURRENT keeps one pending intent whose
            // extras are replaced by the newest word.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The compat builder returns null below O, so this version check decides which builder
            // is used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.notify(NOTIFY_ID, setNotificationCompatBuilder(word.getTextTranslate(), word.getResultGoogleTranslate(), defaultSoundUri, pendingIntent).build());
            }else{
                notificationManager.notify(NOTIFY_ID, setNotificationBuilder(word.getTextTranslate(), word.getResultGoogleTranslate(), defaultSoundUri, pendingIntent).build());
            }
        }
    }

    private Notification.Builder setNotificationBuilder(String titleWord, String meanWord, Uri defaultSoundUri, PendingIntent pendingIntent){
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_search_windows)
                .setContentTitle(titleWord)
                .setContentText(meanWord)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())){
            builder.setSound(defaultSoundUri);
        }
        if (SharedPreferencesControl.getStateVibration(getApplicationContext())){
            // Pattern is an initial delay followed by alternating vibrate and pause lengths in
            // milliseconds.
            builder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return builder;
    }

    private NotificationCompat.Builder setNotificationCompatBuilder(String titleWord, String meanWord, Uri defaultSoundUri, PendingIntent pendingIntent){
        NotificationCompat.Builder notificationBuilder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel is created only once; later calls reuse it with the settings it was
            // created with.
            NotificationChannel mChannel = notifManager.getNotificationChannel("my_package_channel_1");
            if (mChannel == null) {
                mChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("my_package_first_channel");
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, "my_package_channel_1");
            notificationBuilder.setContentTitle(titleWord)
                    .setSmallIcon(R.drawable.ic_search_windows)
                    .setContentText(meanWord)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(meanWord);
        }

        // The null checks cover the below-O case, where no builder was made.
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext()) && notificationBuilder != null){
            notificationBuilder.setSound(defaultSoundUri);
        }
        if (SharedPreferencesControl.getStateVibration(getApplicationContext()) && notificationBuilder != null){
            notificationBuilder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }
        return notificationBuilder;
    }

    // Interval between reminders: the start-end span split evenly by the number of reminders
    private int getMin(){
        int numberReminder = SharedPreferencesControl.getNumberReminder(getApplicationContext());

        long difference = endTime.getTime() - startTime.getTime();
        int hourInMillis = 60 * 60 * 1000;
        int secondsInMilli = 1000;
        // Whole days are subtracted from the hours; with HH:mm inputs the span is under a day, so
        // elapsedDays is 0.
        long elapsedDays = difference / (secondsInMilli * 60 * 60 * 24);
        long elapsedHours = difference / hourInMillis;

        elapsedHours= elapsedHours- (int)( elapsedDays * 24);
        long elapsedMinutes = difference / (60 * 1000) % 60;
        // Example: 08:00 to 20:00 gives 43,200,000 ms; with 5 reminders time becomes 8,640,000 ms,
        // or 144 minutes.
        int time = (int) (elapsedHours * hourInMillis + elapsedMinutes * 60 * 1000);
        time = time / numberReminder;
        if (time <= 0){
            long minusTime = elapsedMinutes * 60 * 1000;
            time = (int) (minusTime / numberReminder);
        }
        // A reversed window such as 08:00 to 07:30 gives a difference of -1,800,000 ms and
        // negative hours and minutes, so both tries are negative and the 30-minute default is
        // used.
        if (time <= 0){
            time = 30 * 60 * 1000; //30 minutes;
        }
        return time;
    }

    private boolean checkDateTime(){
        Calendar calendar = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();

        int[] start = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] end = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());

        // Only hour and minute are set; the date stays today and the seconds and milliseconds keep
        // the current time's values.
        calendarStart.set(Calendar.HOUR_OF_DAY, start[0]);
        calendarStart.set(Calendar.MINUTE, start[1]);

        calendarEnd.set(Calendar.HOUR_OF_DAY, end[0]);
        calendarEnd.set(Calendar.MINUTE, end[1]);

        // Both bounds are inclusive and lie on the same day, so a window whose end is earlier than
        // its start never matches.
        if(calendar.compareTo(calendarStart) >= 0 && calendar.compareTo(calendarEnd) <= 0)
        {
            return true;
        }
        return false;
    }

    private void runTimerReminder(){
        // Adding to disposables lets the next start command or onDestroy stop this timer; observer
        // callbacks run on the main thread.
        disposables.add(getObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(getObserver()));
    }

    private Observable<? extends Long> getObservable(){
        // First tick comes after one second, then every getMin milliseconds; the period is fixed
        // at subscription, so a changed window or count needs a new start command.
        return Observable.interval(1000L, getMin(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver(){
        return new DisposableObserver<Long>() {

            @Override
            public void onNext(Long aLong) {
                if(checkDateTime()){
                    // A new helper is created on every tick that falls inside the window.
                    realmWordHelper = new RealmWordHelper(getApplicationContext());
                    List<RealmFavoriteModel> favoriteModels = realmWordHelper.getFavorite();
                    List<RealmHistoryModel> historyModels = realmWordHelper.getHistory();

                    // Favorites take precedence; history is used only when there are no favorites,
                    // with a random index between 0 and size minus 1.
                    if(favoriteModels.size() > 0){
                        word = new TranslateModel(favoriteModels.get(UtilRandom.random(0, favoriteModels.size() - 1)));
                    }else if(historyModels.size() > 0){
                        word = new TranslateModel(historyModels.get(UtilRandom.random(0, historyModels.size() - 1)));
                    }
                    sendNotification();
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
}
