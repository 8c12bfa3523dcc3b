/*
 * Tests the word reminders: a job service and a started service that post a stored word inside a
 * daily time window, a 24-hour nudge service, and an hourly favourite alarm set at boot and by the
 * main screen, plus the settings switch that schedules and cancels the job. RxJava's computation
 * scheduler is replaced by a TestScheduler, so interval timers move only when tick advances it,
 * and io work runs on the calling thread. Both hooks are reset after each test. posted() checks
 * that exactly one notification is showing, that its channel exists and that its tap intent is
 * immutable.
 */
package com.jalnotia.aatranslate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.activity.SettingActivity;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The word reminders: the timed job, the daily nudge, the favourite alarm and what restores them. */
public class ReminderTest extends AppTest {
    /**
     * One virtual clock for all computation-scheduler work in a test; its time moves only through
     * tick.
     */
    private final TestScheduler clock = new TestScheduler();

    /** Intervals tick on the test clock; io work runs in place. */
    @Before
    public void driveRxTimers() {
        // Each handler ignores the default scheduler it receives and returns the replacement, so
        // timers created afterwards run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Without the reset these handlers would stay installed for later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    private void tick(long amount, TimeUnit unit) {
        // Advancing runs the timers that are due on the test clock; the main looper is then idled
        // so work they posted there runs.
        clock.advanceTimeBy(amount, unit);
        idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        // Joins title and text with "=", so a word and its translation compare as one string, such
        // as "cat=con mèo".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "=" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The reminder window as services read it: hours and minutes of today on the device clock. */
    private void setWindow(boolean aroundNow) {
        // Example at 14:xx: around now gives 13:00–15:59, and outside gives 00:00–13:59. At hour
        // 0, around now gives 00:00–01:59, and outside uses 01:00–23:59 because no earlier hour
        // exists.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (aroundNow) {
            SharedPreferencesControl.setStartTime(app, Math.max(0, hour - 1), 0);
            SharedPreferencesControl.setEndTime(app, Math.min(23, hour + 1), 59);
        } else if (hour > 0) {
            SharedPreferencesControl.setStartTime(app, 0, 0);
            SharedPreferencesControl.setEndTime(app, hour - 1, 59);
        } else {
            SharedPreferencesControl.setStartTime(app, 1, 0);
            SharedPreferencesControl.setEndTime(app, 23, 59);
        }
    }

    private ReminderJobService startJob() {
        ReminderJobService job = Robolectric.buildService(ReminderJobService.class).create().get();
        // onStartJob is called directly with null parameters, so the test relies on the job not
        // dereferencing them.
        job.onStartJob(null);
        return job;
    }

    /** The platform shows a notification on an existing channel only, and its tap must be immutable. */
    private Notification posted() {
        // Exactly one notification must be showing, so a second reminder has to replace the first
        // rather than add to it.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        return n;
    }

    @Test
    public void reminderJobPostsAStoredWordInsideTheWindowOnlyFavouritesFirst() {
        RealmWordHelper realm = new RealmWordHelper(app);
        // The pair is saved to history only, so it is the one posted while there are no
        // favourites.
        realm.saveWordHistory(new TranslateModel("cat", "con mèo", "", "", "", "", "", "en_vi"));
        setWindow(false);
        ReminderJobService outside = startJob();
        // Outside the window, the first tick posts nothing.
        tick(1, TimeUnit.SECONDS);
        assertEquals(0, notifications().size());
        // Stopped at the system's limit, the job asks to be run again: nothing else schedules it.
        assertTrue(outside.onStopJob(null));

        setWindow(true);
        startJob();
        // Inside the window, the first tick one second in posts the history word.
        tick(1, TimeUnit.SECONDS);
        assertEquals("cat=con mèo", text(posted()));

        // The next tick, a window's length divided by the reminder count later, prefers a favourite.
        realm.saveWordFavorite(new TranslateModel("hello", "xin chào", "", "", "", "", "", "en_vi"));
        // The second reminder still leaves a single notification, so it replaced the first.
        tick(18, TimeUnit.MINUTES);
        Notification n = posted();
        assertEquals("hello=xin chào", text(n));
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent; it opens
        // the main screen and carries the word model as a parcelable extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // getTextTranslate returns the first constructor value, the searched word.
        assertEquals("hello", ((TranslateModel) open.getParcelableExtra(Contants.NameExtra.WORDOBJECT)).getTextTranslate());
    }

    /** Started again (as after a settings change), the service keeps only the new interval's timer. */
    @Test
    public void reminderServiceStartedAgainRemindsAtTheNewIntervalOnly() {
        new RealmWordHelper(app).saveWordHistory(new TranslateModel("cat", "con mèo", "", "", "", "", "", "en_vi"));
        setWindow(true);
        // The first start uses the stored count; the count is then set to 5 before a second start
        // command.
        ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);
        SharedPreferencesControl.setNumberReminder(app, 5);
        service.startCommand(0, 2);
        tick(1, TimeUnit.SECONDS);
        assertEquals(1, notifications().size());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A timer left over from the first start would have fired within these 18 minutes, but
        // with five reminders across this window the interval is longer, so nothing is posted.
        tick(18, TimeUnit.MINUTES);
        assertEquals(0, notifications().size());
    }

    @Test
    public void dailyNudgeIsSilentWhileMainActivityIsInFront() {
        // setup leaves the main screen resumed, in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(Reminder24hService.class).create().startCommand(0, 1);
        // A full day on the test clock passes with the screen in front, and no nudge is posted.
        tick(24, TimeUnit.HOURS);
        assertEquals(0, notifications().size());

        // Once paused, the screen no longer counts as in front, so the next 24 hours post the
        // nudge text.
        main.pause();
        tick(24, TimeUnit.HOURS);
        assertEquals(1, notifications().size());
        assertEquals(app.getString(R.string.string_reminder_24h),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootSetsTheFavouriteAlarmWhoseNotificationOpensTheWord() throws Exception {
        new RealmWordHelper(app).saveWordFavorite(new TranslateModel("hello", "xin chào", "", "", "", "", "", "en_vi"));
        SharedPreferencesControl.setStateReminder(app, true);
        // With reminders on, the boot broadcast schedules the reminder job and sets a repeating
        // alarm every hour (3,600,000 ms).
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ReminderJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Sending the alarm's PendingIntent by hand fires it as the alarm manager would.
        alarm.operation.send();
        idleMainLooper();
        Notification n = posted();
        assertEquals("hello=xin chào", text(n));
        // getSavedIntents returns every intent the tap would start; the last one is the activity
        // on top, so it is used to build the main screen.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap[tap.length - 1]).setup().get();
        idleMainLooper();
        assertEquals("hello", ((TextView) main.findViewById(R.id.edit_input_search)).getText().toString());
        assertEquals("xin chào", ((TextView) main.findViewById(R.id.tv_result_google)).getText().toString());
    }

    @Test
    public void openingTheMainScreenSetsTheFavouriteAlarm() throws Exception {
        new RealmWordHelper(app).saveWordFavorite(new TranslateModel("hello", "xin chào", "", "", "", "", "", "en_vi"));
        // Only building the main screen, with no boot broadcast, must leave an alarm scheduled.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        idleMainLooper();
        assertEquals("hello=xin chào", text(posted()));
    }

    @Test
    public void settingsReminderSwitchSchedulesTheJobAndCancelsIt() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first tap turns the switch on, stores the state and schedules one job; the second
        // tap cancels it.
        settings.get().findViewById(R.id.sw_remider).performClick();
        assertTrue(SharedPreferencesControl.getStateReminder(app));
        assertEquals(1, jobs.getAllPendingJobs().size());

        settings.get().findViewById(R.id.sw_remider).performClick();
        assertEquals(0, jobs.getAllPendingJobs().size());
        // Taking the settings screen through pause, stop and destroy does not schedule the job
        // again.
        settings.pause().stop().destroy();
        assertEquals(0, jobs.getAllPendingJobs().size());
    }
}
