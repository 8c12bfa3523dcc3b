/*
 * Tests the floating quick-search service, which adds a bubble and a search window to the
 * WindowManager and translates the word stored by the copy watcher. The helpers read the added
 * views from the window manager's shadow: find searches every window for an id, bubble takes the
 * first top-level ImageView, and text gives an empty string for a missing or hidden view so wait
 * conditions never throw. The tests open the window from the bubble, read results, pick a language
 * in the flag popup, toggle the favourite star, swap the pair, and drag the bubble onto the trash
 * to stop the service.
 */
package com.jalnotia.aatranslate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.activity.MainActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class SearchServiceTest extends AppTest {

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private View find(int id) {
        for (View w : windows()) {
            View v = w.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    private ImageView bubble() {
        for (View w : windows()) {
            // The first top-level ImageView is taken as the bubble.
            if (w instanceof ImageView) return (ImageView) w;
        }
        return null;
    }

    private String text(int id) {
        View v = find(id);
        // A view that exists but is not shown counts as empty, so a result left in a hidden view
        // cannot satisfy a wait.
        return v == null || !v.isShown() ? "" : ((TextView) v).getText().toString();
    }

    private ServiceController<SearchService> startWith(String word) {
        // The word is stored before the start command, which is when the service picks it up.
        SharedPreferencesControl.setWordService(app, word);
        return Robolectric.buildService(SearchService.class).create().startCommand(0, 1);
    }

    @Test
    public void bubbleOpensTheWindowWithTheCopiedWordTranslatedAndAnOutsideTouchClosesIt() {
        // Size setting 0 gives the window size checked below: 70% of the screen width and 65% of
        // its height.
        SharedPreferencesControl.setSizeScreenQuickSearch(app, 0);
        ServiceController<SearchService> service = startWith("hello");
        ImageView bubble = bubble();
        assertTrue(bubble.isShown());
        bubble.performClick();
        waitUntil(() -> text(R.id.tv_result_google).equals("xin chào"));
        assertFalse(bubble.isShown());
        // Opening the window uses up the stored word and clears it.
        assertEquals("", SharedPreferencesControl.getWordService(app));

        View window = find(R.id.searchViewService).getRootView();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        // Integer arithmetic truncates: a 320-pixel width gives 320*70/100 = 224.
        assertEquals(m.widthPixels * 70 / 100, window.getLayoutParams().width);
        assertEquals(m.heightPixels * 65 / 100, window.getLayoutParams().height);
        // An outside touch removes the search window and shows the bubble again.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertNull(find(R.id.searchViewService));
        // Two windows remain once the search window is gone, the bubble among them.
        assertEquals(2, windows().size());
        assertTrue(bubble.isShown());

        // Opened again, the window searches nothing: the copied word was searched once.
        bubble.performClick();
        // The progress bar stays hidden on reopening because no search is started.
        assertEquals(View.GONE, find(R.id.pb_dictionary_search).getVisibility());
        find(R.id.searchViewService).getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        // A later copy is shown without filling the word to save, so its star stores nothing.
        SharedPreferencesControl.setWordService(app, "cat");
        service.startCommand(0, 2);
        bubble.performClick();
        waitUntil(() -> text(R.id.tv_result_google).equals("con mèo"));
        find(R.id.layout_widget_fav).performClick();
        // The favourites store is still empty after the star tap.
        assertEquals(0, new RealmWordHelper(app).getFavorite().size());
    }

    private int star() {
        // getCreatedFromResId gives the drawable's resource id, which shows which star icon is
        // set.
        return shadowOf(((ImageView) find(R.id.img_widget_start)).getDrawable()).getCreatedFromResId();
    }

    private void submit(String query, String expected) {
        ((SearchView) find(R.id.searchViewService)).setQuery(query, true);
        waitUntil(() -> text(R.id.tv_result_google).equals(expected));
    }

    @Test
    public void popupPicksTheTargetTheStarAddsAndRemovesAFavouriteAndSwapTurnsThePair() {
        // With an empty stored word, the window opens with nothing to search.
        startWith("");
        bubble().performClick();
        assertEquals("English", text(R.id.tv_widget_name_input));
        idleMainLooper();
        // At the default 85% width each name beside its flag gets about half its text size a letter.
        for (int id : new int[]{R.id.tv_widget_name_input, R.id.tv_widget_name_output}) {
            TextView name = (TextView) find(id);
            // For example, 7 letters at a 40-pixel text size need a width of at least 140 pixels.
            assertTrue(name.getWidth() >= name.length() * name.getTextSize() / 2);
        }
        find(R.id.layout_icon_widget_output).performClick();
        View popup = find(R.id.rv_flag).getRootView();
        // The popup is measured and laid out by hand at 480x4000 pixels so the RecyclerView
        // creates its rows; without a layout it has no children to search.
        popup.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 480, 4000);
        RecyclerView rv = popup.findViewById(R.id.rv_flag);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows are matched by their language code, not by position.
            if (((TextView) row.findViewById(R.id.tv_language_id)).getText().toString().equals("fr")) {
                row.performClick();
            }
        }
        // Picking a flag closes the popup and sets the output language.
        assertNull(find(R.id.rv_flag));
        assertEquals("French", text(R.id.tv_widget_name_output));
        submit("hello", "bonjour");

        // A fresh submit follows each star tap before the icon is read: the first tap adds the
        // pair and shows the star on, the second removes it.
        find(R.id.layout_widget_fav).performClick();
        submit("hello", "bonjour");
        assertEquals(R.drawable.ic_star_on, star());
        find(R.id.layout_widget_fav).performClick();
        submit("hello", "bonjour");
        assertEquals(R.drawable.ic_star_off, star());

        // Swapping exchanges the stored from and to codes as well as the labels.
        find(R.id.layout_widget_btn_exchange).performClick();
        assertEquals("French", text(R.id.tv_widget_name_input));
        assertEquals("fr", Util.getLanguageCodeFrom(app));
        assertEquals("en", Util.getLanguageCodeTo(app));
    }

    @Test
    public void settingsIconOpensMain() {
        startWith("");
        bubble().performClick();
        // The settings icon opens the main screen and closes the search window.
        find(R.id.layoutWidgetSetting).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(find(R.id.searchViewService));
    }

    @Test
    public void draggingTheBubbleOntoTheTrashStopsTheService() {
        ServiceController<SearchService> controller = startWith("");
        ImageView bubble = bubble();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // The drop point is the horizontal centre, 40 dp above the bottom; at density 1 on a
        // 320x470 display that is (160, 430).
        long t = SystemClock.uptimeMillis();
        // Presses at the bubble's window position, moves to the drop point and releases there,
        // with all events sharing one timestamp.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        float x = m.widthPixels / 2f, y = m.heightPixels - 40 * m.density;
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Releasing over the trash makes the service stop itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // Destroying the service removes every window it added.
        assertEquals(0, windows().size());
    }
}
