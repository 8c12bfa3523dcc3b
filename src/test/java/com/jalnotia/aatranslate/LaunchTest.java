/*
 * Covers two launch paths from the state AppTest sets up. A returning user reaches MainActivity
 * after the splash has stored the database name and downloaded the apps list. A first-time user
 * passes through the tutorial before reaching MainActivity.
 */
package com.jalnotia.aatranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.activity.TutorialActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.UtilStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class LaunchTest extends AppTest {

    @Test
    public void launcherReachesMainActivityWithItsViewsBound() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash stored the database name the dropbox stand-in gave.
        assertEquals("jalnotia", SharedPreferencesControl.getKeyDBName(app));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.edit_input_search).isShown());
        assertTrue(main.findViewById(R.id.card_down_db).isShown());

        // The other-apps list the launch downloaded is kept by the next launch, not fetched again.
        File apps = new File(UtilStorage.getStorageDirByMinFreeSpace(app, "com.jalnotia", 2097152L, true), "jalnotia_apps.db");
        assertTrue(apps.isFile());
        // Overwriting the file with four bytes marks it; if the second launch downloaded the list
        // again, the length would no longer be 4.
        Files.write(apps.toPath(), "kept".getBytes());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting for the next start lets the second splash finish its work before the file is
        // checked.
        nextStartedActivity();
        assertEquals(4, apps.length());
    }

    @Test
    public void firstLaunchShowsTheTutorialThenMain() {
        SharedPreferencesControl.setFirstTimeLaunch(app, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        for (int i = 0; i < 4; i++) {
            tutorial.findViewById(R.id.btn_tutorial_next).performClick();
            // Draining the looper between clicks lets each click get past ButterKnife's
            // debouncing; four clicks reach the tutorial's end.
            idleMainLooper();
        }
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        // Finishing the tutorial also clears the first-launch flag, so the next start skips it.
        assertTrue(!SharedPreferencesControl.isFirstTimeLaunch(app));
    }
}
