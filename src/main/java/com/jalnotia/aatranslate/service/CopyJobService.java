/*
 * Watches the clipboard through the job scheduler: schedule registers a persisted periodic job,
 * and each run attaches a clipboard listener. That listener stores non-empty copied text in
 * preferences and starts SearchService to show it. The clipboard manager and listener are kept in
 * instance fields so onStopJob can detach the same listener that doMyWork added. onStartJob
 * returns true, so each run stays active until the system stops it, and cancelJob removes the job
 * by the same JOB_ID.
 */
package com.jalnotia.aatranslate.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalnotia.aatranslate.common.SharedPreferencesControl;

public class CopyJobService extends JobService {

    /**
     * Shared by schedule and cancelJob, so both act on the one job.
     */
    private static final int JOB_ID = 118;

    ClipboardManager clipBoard;
    ClipboardListener clipboardListener;

    public CopyJobService() {
    }

    public static void schedule(Context context) {
        ComponentName serviceComponent = new ComponentName(context, CopyJobService.class);
        // The job runs only while charging and with any network, survives reboot through
        // setPersisted (which needs the boot-completed permission), and repeats every 15 * 60 *
        // 1000 = 900000 ms, the smallest period the platform accepts.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(15 * 60 * 1000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
        int result = jobScheduler.schedule(builder.build());
        if (result == JobScheduler.RESULT_SUCCESS) {
            Log.d("CopyJobService", "Job scheduled");
        } else {
            Log.d("CopyJobService", "Job scheduling failed");
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        doMyWork();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (clipBoard != null && clipboardListener != null) {
            clipBoard.removePrimaryClipChangedListener(clipboardListener);
        }
        // Returning false asks for no retry of this run, and the periodic schedule starts the next
        // one.
        return false;
    }

    private void doMyWork() {
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardListener = new ClipboardListener();

        clipBoard.addPrimaryClipChangedListener(clipboardListener);
    }

    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            CharSequence textToCopy = "";
            if (clipBoard != null && clipBoard.getPrimaryClip() != null) {
                ClipData clip = clipBoard.getPrimaryClip();
                // Only the first clip item is read; getText is null for non-text items, which
                // TextUtils.isEmpty below treats as empty.
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    textToCopy = item.getText();
                }
            }

            if (!TextUtils.isEmpty(textToCopy)) {
                boolean stateCopy = SharedPreferencesControl.getStateCopy(getApplicationContext());
                // The flag is read on each change, so switching copy search off silences the
                // listener without detaching it.
                if (stateCopy) {
                    SharedPreferencesControl.setWordService(getApplication(), textToCopy.toString());
                    SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
                    showChatHead(getApplicationContext());
                }
            }
        }
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }

    private void showChatHead(Context context) {
        // Up to Android 5.1 there is no overlay grant to check. From 6.0 on, SearchService starts
        // only if drawing over other apps is allowed; otherwise the word is stored but no window
        // opens.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
