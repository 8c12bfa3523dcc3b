/*
 * Drives the real app under Robolectric as a walk-through rather than a check. After seeding
 * permissions and preferences, it builds each activity the app starts in turn and prints that
 * activity's visible texts, until it reaches one that lacks the tutorial button. On that activity
 * it may search a word, and then it renders the window to a PNG.
 */
package com.jalnotia.aatranslate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start: the stand-in server, then the app from its launcher as a user opens it
 * (tutorial tapped through), printing each screen it reaches. -Dstart.word=hello types and
 * searches a word; -Dstart.from / -Dstart.to pick the languages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Defaults to true, so without -Dstart.firstLaunch=false the walk goes through the
        // tutorial.
        SharedPreferencesControl.setFirstTimeLaunch(app, Boolean.parseBoolean(System.getProperty("start.firstLaunch", "true")));
        // Each language is stored only when its property is set; otherwise whatever is already
        // saved stays.
        if (System.getProperty("start.from") != null) Util.saveToPrefs(app, "KEY_WORD_FROM", System.getProperty("start.from"));
        if (System.getProperty("start.to") != null) Util.saveToPrefs(app, "KEY_WORD_TO", System.getProperty("start.to"));

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        while (true) {
            Intent[] next = new Intent[1];
            // Blocks until the app has started another activity and fails after AppTest's
            // 20-second limit; the one-element array lets the lambda hand the intent out.
            AppTest.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            activity = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            print(activity);
            View tutorialNext = activity.findViewById(R.id.btn_tutorial_next);
            // An activity without the tutorial's next button ends the loop and stays as the one
            // the search and the screenshot use.
            if (tutorialNext == null) break;
            while (!activity.isFinishing()) {
                tutorialNext.performClick();
                // A condition that is already true just drains the main looper once, so the
                // click's posted work runs before isFinishing is checked again.
                AppTest.waitUntil(() -> true);
            }
        }
        String word = System.getProperty("start.word");
        if (word != null) {
            EditText input = activity.findViewById(R.id.edit_input_search);
            TextView google = activity.findViewById(R.id.tv_result_google);
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits for the Google result to fill, then drains the looper again so other results
            // posted meanwhile are printed too.
            AppTest.waitUntil(() -> google.length() > 0);
            AppTest.waitUntil(() -> true);
            print(activity);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes the draw
        // produce real pixels, and the file path is relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree; texts print depth first in child order,
        // and inputs are marked [input].
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println((view instanceof EditText ? "[input] " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
