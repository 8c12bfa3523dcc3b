/*
 * Exercises SettingActivity: settings surviving a reopen, start and end time validation, and the
 * bounds of the reminder count. The screen field holds the activity currently open, and click,
 * text and checked all read from it, so it must be set first by open() or directly. pickTime
 * clicks a time row, takes the latest dialog as its TimePickerDialog, sets the time and presses
 * the positive button. Saved values are checked both through the views of a newly opened screen
 * and through SharedPreferencesControl.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {
    /**
     * The screen currently under test. It is replaced on each open, so the helpers always act on
     * the newest one.
     */
    private SettingActivity screen;

    private ActivityController<SettingActivity> open() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        screen = c.get();
        return c;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** Opens the time row's picker and sets the time given. */
    private void pickTime(int row, int hour, int minute) {
        click(row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button fires the dialog's time-set callback, which is where the activity
        // validates and saves.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    @Test
    public void settingsSurviveAReopen() {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        // Pausing the main screen here lets the later resume() run its onResume with the new
        // settings.
        mainScreen.pause();
        Intent next = nextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, next).setup();
        screen = c.get();
        // The ad view is the first child of the lnAdmob layout.
        assertTrue(((ViewGroup) screen.findViewById(R.id.lnAdmob)).getChildAt(0) instanceof AdView);
        // A single click each turns copy search and the reminder on and turns pronunciation and
        // vibration off, as the asserts after the reopen show.
        click(R.id.switchSettingCopy);
        click(R.id.radioLarge);
        click(R.id.sw_remider);
        click(R.id.sw_pronounced);
        click(R.id.sw_vibration);
        // One plus raises the count to "11", checked after the reopen.
        click(R.id.layout_plus);
        pickTime(R.id.layout_start_time, 9, 30);
        pickTime(R.id.layout_end_time, 21, 5);
        // The screen is taken through pause, stop and destroy so that anything saved in those
        // steps is written before the reopen.
        c.pause().stop().destroy();
        // Back on the main screen its switch shows copy search on, without starting it again.
        shadowOf(app).clearStartedServices();
        // Started services were cleared just before, so the null result below shows that resuming
        // only reflects the switch and does not start the service.
        mainScreen.resume();
        assertTrue(((CompoundButton) main.findViewById(R.id.sw_quick_search)).isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        open();
        assertTrue(checked(R.id.switchSettingCopy));
        assertEquals(R.id.radioLarge, ((RadioGroup) screen.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        assertTrue(checked(R.id.sw_remider));
        assertFalse(checked(R.id.sw_pronounced));
        assertFalse(checked(R.id.sw_vibration));
        assertEquals("11", text(R.id.tv_number_reminder));
        assertEquals("09:30", text(R.id.tv_start_time));
        assertEquals("21:05", text(R.id.tv_end_time));
        // Choosing radioLarge is stored as size 2.
        assertEquals(2, SharedPreferencesControl.getSizeScreenQuickSearch(app));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndTheCountStaysWithinBounds() {
        open();
        click(R.id.sw_remider);
        // An end time of 07:00 falls before the start time of 08:00, so it is refused and 22:00
        // stays both on screen and in prefs.
        pickTime(R.id.layout_end_time, 7, 0);
        assertEquals(screen.getString(R.string.error_input_end_time), ShadowToast.getTextOfLatestToast());
        assertEquals("22:00", text(R.id.tv_end_time));
        assertEquals("22:00", SharedPreferencesControl.getEndTime(app));
        // A start time equal to the 22:00 end time is also refused, so a start must be strictly
        // earlier.
        pickTime(R.id.layout_start_time, 22, 0);
        assertEquals(screen.getString(R.string.error_input_start_time), ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", SharedPreferencesControl.getStartTime(app));

        // Ten minus clicks from 11 would reach 1, but the count stops at 5.
        for (int i = 0; i < 10; i++) click(R.id.layout_minus);
        assertEquals("5", text(R.id.tv_number_reminder));
        assertEquals(5, SharedPreferencesControl.getNumberReminder(app));
        // Sixty plus clicks from 5 would reach 65, but the count stops at 60.
        for (int i = 0; i < 60; i++) click(R.id.layout_plus);
        assertEquals("60", text(R.id.tv_number_reminder));
        assertEquals(60, SharedPreferencesControl.getNumberReminder(app));
    }
}
