/*
 * Checks the other-apps screen reached from the main screen's menu. The list is empty until the
 * splash presenter's download completes; after that it has rows that open a store page, or launch
 * the app once a launchable activity for the package exists. The presenter's completion callback
 * sets a flag the test waits on, so the second screen is opened only after the data is available.
 */
package com.jalnotia.aatranslate.awabeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.mvp.presenter.SplashPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class JalnotiaAppActivityTest extends AppTest {

    /** Opens the other-apps screen from the main screen's menu. */
    private JalnotiaAppActivity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns false when the item is not handled, so a missing or unwired menu
        // entry fails here.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_other_apps));
        Intent next = nextStartedActivity();
        assertEquals(JalnotiaAppActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(JalnotiaAppActivity.class, next).setup().get();
    }

    @Test
    public void listsTheDownloadedAppsAndATapOpensTheStorePageOrTheInstalledApp() {
        // Before the splash's download there is nothing to list.
        assertEquals(View.VISIBLE, openFromMenu().findViewById(R.id.tv_other_apps_empty).getVisibility());

        boolean[] done = {false};
        // The one-element array lets the lambda set a flag that the waiting condition reads,
        // because locals captured by a lambda must be effectively final.
        new SplashPresenter(app, () -> done[0] = true).downloadOtherApp();
        waitUntil(() -> done[0]);

        JalnotiaAppActivity screen = openFromMenu();
        RecyclerView list = screen.findViewById(R.id.rv_other_apps);
        // The downloaded data gives three apps, and the dictionary app comes first.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Jalnotia Dictionary", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        row.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no activity for the package, the tap opens a market details link for it through
        // ACTION_VIEW.
        assertEquals("market://details?id=com.jalnotia.dictionary", store.getDataString());

        // An app already installed is opened instead.
        ComponentName dictionary = new ComponentName("com.jalnotia.dictionary", "com.jalnotia.dictionary.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registering an activity with a MAIN/LAUNCHER filter under that package makes the same
        // row start that component instead of the store.
        pm.addActivityIfNotPresent(dictionary);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(dictionary, launcher);
        row.performClick();
        assertEquals(dictionary, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
