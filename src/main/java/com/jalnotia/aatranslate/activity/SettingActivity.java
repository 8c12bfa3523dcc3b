/*
 * Shows and saves the app's settings: the copy-search service, the quick-search screen size, and a
 * reminder with its start and end times, count, sound and vibration. initViews finds the views,
 * snapshots the saved reminder values into static fields, wires the listeners and then loads the
 * saved values into the controls. Each change is written to SharedPreferencesControl at once, and
 * the copy and reminder switches also start or stop their services. When the activity is
 * destroyed, the snapshot is compared with the saved values, and the reminder is restarted if it
 * is on and anything changed.
 */
package com.jalnotia.aatranslate.activity;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BaseActivity;
import com.jalnotia.aatranslate.common.AdsUtil;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.service.CopySearch;
import com.jalnotia.aatranslate.service.ReminderJobService;
import com.jalnotia.aatranslate.service.ReminderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch switchCopy, switchReminder, switchPronounced, switchVibration;
    private LinearLayout layoutStartTime, layoutEndTime, btnPlus, btnMinus, layoutInstallTts;
    private RadioGroup radioGroup;
    private TextView tvStartTime, tvEndTime, tvNumberReminder;
    /**
     * Tell showTimePickerDialog which saved time the picked value replaces and which displayed
     * time it is checked against.
     */
    private int TypeStartTime = 1, TypeEndTime = 2;

    /**
     * Snapshot of the reminder settings taken when the screen opens, compared in onDestroy. Being
     * static, a later instance's snapshot overwrites an earlier one's.
     */
    private static boolean initialReminder;
    private static String initialStartTimes;
    private static String initialEndTimes;
    private static int initialNumberReminder;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#757575'>" + getString(R.string.title_setting) + "</font>"));
        // The stock back arrow is tinted grey with SRC_ATOP so that it matches the grey title set
        // above.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.grey_600), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void initViews() {
        // Views must be found before anything touches them. The snapshot is taken before
        // initDataControl, whose setChecked calls can fire listeners that write preferences.
        initView();
        getDataReminder();
        initViewCreated();
        initDataControl();
        AdsUtil.addAdMod(this, findViewById(R.id.lnAdmob));
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Runs only when the reminder is on and either it was off at open or a time or the count
        // changed. Any running reminder is stopped first and then rescheduled, so the new settings
        // take effect. For example, opening with 3 reminders and closing with 4 restarts it, while
        // closing with the switch off does nothing here, since the switch listener has already
        // stopped it.
        if (checkDataReminderChange()) {
            if (Util.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(this);
                } else {
                    stopService(new Intent(this, ReminderService.class));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(this);
            } else {
                startService(new Intent(SettingActivity.this, ReminderService.class));
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDataReminder() {

        initialStartTimes = SharedPreferencesControl.getStartTime(this);
        initialReminder = SharedPreferencesControl.getStateReminder(this);
        initialEndTimes = SharedPreferencesControl.getEndTime(this);
        initialNumberReminder = SharedPreferencesControl.getNumberReminder(this);
    }

    private boolean checkDataReminderChange() {

        String startTimes = SharedPreferencesControl.getStartTime(this);
        String endTimes = SharedPreferencesControl.getEndTime(this);
        int numberReminders = SharedPreferencesControl.getNumberReminder(this);

        // Times are compared as strings, ignoring case.
        return SharedPreferencesControl.getStateReminder(this) && (!initialReminder || numberReminders != initialNumberReminder || !startTimes.equalsIgnoreCase(initialStartTimes) || !endTimes.equalsIgnoreCase(initialEndTimes));
    }

    private void initView() {
        switchCopy = findViewById(R.id.switchSettingCopy);
        radioGroup = findViewById(R.id.radioGroup1);
        switchReminder = findViewById(R.id.sw_remider);
        switchPronounced = findViewById(R.id.sw_pronounced);
        switchVibration = findViewById(R.id.sw_vibration);
        layoutStartTime = findViewById(R.id.layout_start_time);
        layoutEndTime = findViewById(R.id.layout_end_time);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvNumberReminder = findViewById(R.id.tv_number_reminder);
        btnPlus = findViewById(R.id.layout_plus);
        btnMinus = findViewById(R.id.layout_minus);
        layoutInstallTts = findViewById(R.id.layout_setting_tts);
    }

    private void initViewCreated() {
        // Listeners are attached before initDataControl sets the saved states, so a setChecked
        // that changes a switch runs these handlers too.
        switchCopy.setOnCheckedChangeListener((compoundButton, b) -> {
            setServiceCopy(b);
            SharedPreferencesControl.setStateCopy(getApplicationContext(), b);
        });

        // The saved size is checked before the listener on the next line is attached, so loading
        // it does not trigger setOnChangeRadio.
        initDataRadioButton();
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> setOnChangeRadio(i));

        switchReminder.setOnCheckedChangeListener((compoundButton, b) -> {
            setControlReminder(b);
            setServiceReminder(b);
            SharedPreferencesControl.setStateReminder(getApplicationContext(), b);
        });

        switchPronounced.setOnCheckedChangeListener((compoundButton, b) -> SharedPreferencesControl.setStatePronounced(getApplicationContext(), b));
        switchVibration.setOnCheckedChangeListener((compoundButton, b) -> SharedPreferencesControl.setStateVibration(getApplicationContext(), b));

        layoutStartTime.setOnClickListener(this);
        layoutEndTime.setOnClickListener(this);
        layoutInstallTts.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }

    //---------------Save Setting Quick Search
    private void SaveSizeScreenQuickSearch(int value) {
        SharedPreferencesControl.setSizeScreenQuickSearch(this, value);
    }

    //---------------Init View Save Data Quick Search
    private void initDataRadioButton() {
        int size = SharedPreferencesControl.getSizeScreenQuickSearch(this);
        // Stored values 0, 1 and 2 map to small, medium and large, the same mapping
        // setOnChangeRadio writes. Any other value leaves no button checked and saves nothing.
        switch (size) {
            case 0:
                radioGroup.check(R.id.radioSmall);
                SaveSizeScreenQuickSearch(0);
                break;
            case 1:
                radioGroup.check(R.id.radioMedium);
                SaveSizeScreenQuickSearch(1);
                break;
            case 2:
                radioGroup.check(R.id.radioLarge);
                SaveSizeScreenQuickSearch(2);
                break;
        }
    }

    private void initDataControl() {

        boolean stateCopy = SharedPreferencesControl.getStateCopy(this);
        // The service is set to match the saved state directly, because setChecked only fires the
        // listener when the switch state actually changes.
        setServiceCopy(stateCopy);
        switchCopy.setChecked(stateCopy);

        boolean stateReminder = SharedPreferencesControl.getStateReminder(this);
        // Enables or disables the dependent controls to match the saved reminder state, even when
        // setChecked below fires no listener.
        setControlReminder(stateReminder);
        switchReminder.setChecked(stateReminder);

        switchVibration.setChecked(SharedPreferencesControl.getStateVibration(this));
        switchPronounced.setChecked(SharedPreferencesControl.getStatePronounced(this));

        tvStartTime.setText(SharedPreferencesControl.getStartTime(this));
        tvEndTime.setText(SharedPreferencesControl.getEndTime(this));
        tvNumberReminder.setText(String.valueOf(SharedPreferencesControl.getNumberReminder(this)));
    }

    private void setServiceCopy(boolean state) {
        if (state) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, CopySearch.class));
            } else {
                startService(new Intent(this, CopySearch.class));
            }
        } else {
            stopService(new Intent(this, CopySearch.class));
        }
    }

    /**
     * Acts only when the running state differs from the requested one, so toggling to the current
     * state does nothing. Android O and later use the job, older versions the plain service; the job
     * is cancelled whenever the switch goes off, as ReminderService never runs there.
     */
    private void setServiceReminder(boolean state) {
        if (!state) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || Util.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.cancelJob(this);
                } else {
                    stopService(new Intent(this, ReminderService.class));
                }
            }
        } else {
            if (!Util.IsMyServiceRunning(this, ReminderService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReminderJobService.schedule(this);
                } else {
                    startService(new Intent(this, ReminderService.class));
                }
            }
        }
    }

    private void setOnChangeRadio(int index) {
        switch (index) {
            case R.id.radioSmall:
                SaveSizeScreenQuickSearch(0);
                break;
            case R.id.radioMedium:
                SaveSizeScreenQuickSearch(1);
                break;
            case R.id.radioLarge:
                SaveSizeScreenQuickSearch(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_time:
                // Element 0 is passed as the hour and element 1 as the minute, so the picker opens
                // on the saved time.
                int[] startTime = SharedPreferencesControl.getStartTimeToArray(this);
                showTimePickerDialog(TypeStartTime, startTime[0], startTime[1]);
                break;
            case R.id.layout_end_time:
                int[] endTime = SharedPreferencesControl.getEndTimeToArray(this);
                showTimePickerDialog(TypeEndTime, endTime[0], endTime[1]);
                break;
            case R.id.layout_plus:
                // The new count comes from the displayed text, not from preferences, and is
                // clamped at MAX_NUMBER_REMINDER. For example, a shown 3 becomes 4 unless 4
                // exceeds the maximum, in which case the maximum is shown and saved.
                int numberPlus = Integer.parseInt(tvNumberReminder.getText().toString()) + 1;

                if (numberPlus <= SharedPreferencesControl.MAX_NUMBER_REMINDER) {
                    tvNumberReminder.setText(String.valueOf(numberPlus));
                    SharedPreferencesControl.setNumberReminder(this, numberPlus);
                } else {
                    tvNumberReminder.setText(String.valueOf(SharedPreferencesControl.MAX_NUMBER_REMINDER));
                    SharedPreferencesControl.setNumberReminder(this, SharedPreferencesControl.MAX_NUMBER_REMINDER);
                }
                break;
            case R.id.layout_minus:
                int numberMinus = Integer.parseInt(tvNumberReminder.getText().toString()) - 1;

                // A result equal to MIN_NUMBER_REMINDER falls into the else branch, which shows
                // and saves that same minimum. The count therefore never drops below the minimum.
                if (numberMinus > SharedPreferencesControl.MIN_NUMBER_REMINDER) {
                    tvNumberReminder.setText(String.valueOf(numberMinus));
                    SharedPreferencesControl.setNumberReminder(this, numberMinus);
                } else {
                    tvNumberReminder.setText(String.valueOf(SharedPreferencesControl.MIN_NUMBER_REMINDER));
                    SharedPreferencesControl.setNumberReminder(this, SharedPreferencesControl.MIN_NUMBER_REMINDER);
                }
                break;

            case R.id.layout_setting_tts:
                // From Ice Cream Sandwich on, the text-to-speech settings screen is opened by its
                // action. Older versions name the system settings component explicitly. Both
                // intents carry FLAG_ACTIVITY_NEW_TASK.
                Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                        new Intent().setAction("com.android.settings.TTS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent().addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName("com.android.settings","com.android.settings.TextToSpeechSettings")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void showTimePickerDialog(final int type, int mHour, int mMinute) {

        final Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minute) -> {

            // Zero-padded 24-hour text, for example 7 and 5 become "07:05". This matches the
            // "HH:mm" pattern checkInputTime parses.
            String timeStr = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
            if (type == TypeEndTime) {
                // A new end time is checked against the displayed start time, and a new start time
                // against the displayed end time. A rejected pick, for example a start of 22:00
                // with an end of 06:00, shows a toast and changes neither the view nor
                // preferences.
                if (checkInputTime(tvStartTime.getText().toString(), timeStr)) {
                    tvEndTime.setText(timeStr);
                    SharedPreferencesControl.setEndTime(getApplicationContext(), hourOfDay, minute);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_input_end_time), Toast.LENGTH_LONG).show();
                }
            } else {
                if (checkInputTime(timeStr, tvEndTime.getText().toString())) {
                    tvStartTime.setText(timeStr);
                    SharedPreferencesControl.setStartTime(getApplicationContext(), hourOfDay, minute);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_input_start_time), Toast.LENGTH_LONG).show();
                }
            }

        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    private void setControlReminder(boolean state) {
        // Only the sound, vibration and time rows follow the reminder switch. The count buttons
        // stay enabled.
        if (state) {
            switchPronounced.setEnabled(true);
            switchVibration.setEnabled(true);
            layoutStartTime.setEnabled(true);
            layoutEndTime.setEnabled(true);
        } else {
            switchPronounced.setEnabled(false);
            switchVibration.setEnabled(false);
            layoutStartTime.setEnabled(false);
            layoutEndTime.setEnabled(false);
        }
    }

    private boolean checkInputTime(String dateStart, String dateStop) {

        boolean checkInput = false;
        // Both strings are parsed on the same base day, so comparing the millisecond values
        // compares only the time of day. Equal times give false, and text that does not parse
        // leaves the result false.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        Date d1;
        Date d2;

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
            // The end time must be strictly later than the start time
            if (d2.getTime() > d1.getTime()) {
                checkInput = true;
            }
        } catch (ParseException e) {
        }
        return checkInput;
    }
}
