/*
 * Tests the clipboard watcher service, which stores each copied text as the word to search and
 * starts the floating search service, but only while copy search is on and overlays are allowed.
 * The service is driven with ServiceController, text is copied through ClipboardManager, and
 * started services and the foreground notification are read through shadows. Both the copy-search
 * flag and the overlay permission are read at copy time. Destroying the watcher leads to a restart
 * while copy search is on, but not after the main screen's switch has turned it off.
 */
package com.jalnotia.aatranslate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

public class CopySearchTest extends AppTest {

    private ServiceController<CopySearch> startCopySearch() {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(CopySearch.class).create().startCommand(0, 1);
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void copiedTextWithCopySearchOnStartsSearchServiceWithTheWordStored() {
        SharedPreferencesControl.setStateCopy(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        // A second start command must not register a second clipboard listener, which the end of
        // this test checks.
        CopySearch service = startCopySearch().startCommand(0, 2).get();
        // The service runs in the foreground with a notification on the floating-view channel, and
        // that channel must already exist in NotificationManager.
        Notification n = shadowOf(service).getLastForegroundNotification();
        String channel = app.getString(R.string.default_floatingview_channel_id);
        assertEquals(channel, n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));

        copy("hello");
        // No idling happens between the copy and this check, so the listener has already recorded
        // the search service start by now.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SearchService.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", SharedPreferencesControl.getWordService(app));
        // Started twice, the watcher still handles each copy once.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void copyDoesNothingWhenCopySearchIsOffOverlaysAreDeniedOrTheWatcherIsGone() {
        ServiceController<CopySearch> controller = startCopySearch();
        // Forgets the starts made during setup, so later checks see only starts caused by copies.
        shadowOf(app).clearStartedServices();
        copy("hello");
        assertNull(shadowOf(app).getNextStartedService());
        // With copy search off, no word is stored.
        assertEquals("", SharedPreferencesControl.getWordService(app));

        SharedPreferencesControl.setStateCopy(app, true);
        // Copy search on with overlays denied still starts nothing.
        ShadowSettings.setCanDrawOverlays(false);
        copy("world");
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        controller.destroy();
        // The ended watcher reads no more copies; while copy search is on, a new one is started.
        idleMainLooper();
        assertEquals(CopySearch.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        copy("again");
        // The restart is only recorded and no new instance is created, so after the old listener
        // ends the copy starts no search.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A user's switch-off stays final: the ended watcher is not started again. */
    @Test
    public void aWatcherSwitchedOffOnTheMainScreenStaysOff() {
        SharedPreferencesControl.setStateCopy(app, true);
        ServiceController<CopySearch> controller = startCopySearch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Switch) main.findViewById(R.id.sw_quick_search)).setChecked(false);
        shadowOf(app).clearStartedServices();
        controller.destroy();
        idleMainLooper();
        // With the switch off, destroying the watcher records no restart.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mainSwitchTurnsCopySearchOnAskingForOverlaysThenOff() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch sw = main.findViewById(R.id.sw_quick_search);
        shadowOf(app).clearStartedServices();
        // Switching on without overlay permission opens the overlay settings screen, starts the
        // watcher and saves the on state.
        sw.setChecked(true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(CopySearch.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(true, SharedPreferencesControl.getStateCopy(app));

        sw.setChecked(false);
        // Switching off stops the watcher and saves the off state.
        assertEquals(CopySearch.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals(false, SharedPreferencesControl.getStateCopy(app));
    }
}
