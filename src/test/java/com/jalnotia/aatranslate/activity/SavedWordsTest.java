/*
 * Tests the favourite star on MainActivity and the History and Favourites screens, and opening a
 * saved favourite back in MainActivity. searchMain builds the activity and searches each word in
 * turn, waiting for the Yandex and Glosbe results before moving on; with no words it only opens
 * the screen. Saved entries are looked up by keys of the form "word|pair", such as "hello|en_vi",
 * through RealmWordHelper. star() compares the star image by the drawable resource it was created
 * from. rows() renders every adapter row as "word=google;" so a whole list can be checked with one
 * string.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The favourite star, the History and Favourites screens, and opening a saved word in MainActivity. */
public class SavedWordsTest extends AppTest {

    private MainActivity searchMain(String... words) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String word : words) {
            main.editInputSearch.setText(word);
            main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waiting for both results before the next setText keeps each word's search from being
            // cut off by the one after it.
            waitUntil(() -> main.tvResultYandex.length() > 0 && main.tvResultGlosbe.length() > 0);
        }
        return main;
    }

    private void click(View view) {
        view.performClick();
        idleMainLooper();
    }

    private static int star(MainActivity main) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the on and
        // off icons compare as plain ints.
        return shadowOf(main.imgStart.getDrawable()).getCreatedFromResId();
    }

    /** Word and Google result of each row on screen. */
    private static String rows(RecyclerView rv) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // rows() needs every row to be on screen.
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            text.append(((TextView) row.findViewById(R.id.tv_word_text)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_word_google)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void starAddsTheSearchedWordAndRemovesItAgain() {
        MainActivity main = searchMain("hello");
        RealmWordHelper realm = new RealmWordHelper(app);
        assertEquals(R.drawable.ic_star_off, star(main));

        click(main.layoutBtnStart);
        assertEquals(R.drawable.ic_star_on, star(main));
        // The favourite is stored with the Google result that was showing when the star was
        // tapped.
        assertTrue(realm.checkExistsFavorite("hello|en_vi"));
        assertEquals("xin chào", realm.getFavorite().get(0).getGoogleTranslate());

        // Searched again, the word comes from history and the star is lit from the favourites.
        main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polling for both conditions lets the history answer arrive first and the star be set
        // from the favourites afterwards.
        waitUntil(() -> main.tvResultGoogle.length() > 0 && star(main) == R.drawable.ic_star_on);
        click(main.layoutBtnStart);
        assertEquals(R.drawable.ic_star_off, star(main));
        assertFalse(realm.checkExistsFavorite("hello|en_vi"));
    }

    @Test
    public void historyListsTwoWordsNewestFirstThenDeletesOneAndAll() {
        MainActivity main = searchMain("hello", "cat");
        shadowOf(main).clickMenuItem(R.id.action_history);
        Intent open = nextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), open.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        idleMainLooper();
        // "cat", searched last, comes first.
        assertEquals("cat=con mèo;hello=xin chào;", rows(history.rvWords));

        // Position 0 is "cat", so only "hello" remains.
        click(history.rvWords.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_word_delete));
        assertEquals("hello=xin chào;", rows(history.rvWords));
        // searchHistories returns null once the entry is deleted.
        assertNull(new RealmWordHelper(app).searchHistories("cat|en_vi"));

        click(history.tvDeleteAll);
        assertEquals(0, history.rvWords.getAdapter().getItemCount());
        // With the list empty, the empty message shows and Delete all hides.
        assertTrue(history.tvEmpty.isShown());
        assertFalse(history.tvDeleteAll.isShown());
        assertTrue(new RealmWordHelper(app).getHistory().isEmpty());
    }

    @Test
    public void favouriteOpensInMainWithItsSavedResultsAndNoSearch() {
        // The second argument is read back as the Google result, and "en_vi" gives the key
        // "hello|en_vi".
        TranslateModel saved = new TranslateModel("hello", "saved result", "", "", "", "", "", "en_vi");
        new RealmWordHelper(app).saveWordFavorite(saved);
        // With no words given, this only opens MainActivity to reach its menu.
        MainActivity main = searchMain();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class, nextStartedActivity()).setup();
        FavoriteActivity favorites = screen.get();
        idleMainLooper();
        assertEquals("hello=saved result;", rows(favorites.rvWords));

        click(favorites.rvWords.findViewHolderForAdapterPosition(0).itemView);
        Intent open = nextStartedActivity();
        // Opening an entry also finishes the Favourites screen.
        assertTrue(favorites.isFinishing());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("hello", ((TranslateModel) open.getParcelableExtra(Contants.NameExtra.WORDOBJECT)).getTextTranslate());

        // The screen below gets the entry as a new intent (CLEAR_TOP | SINGLE_TOP).
        main.onNewIntent(open);
        // The wait also requires a further second to pass, so any search started by opening the
        // entry would have had time to show before the asserts below.
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> star(main) == R.drawable.ic_star_on && System.currentTimeMillis() > later);
        assertEquals("hello", main.editInputSearch.getText().toString());
        assertEquals("saved result", main.tvResultGoogle.getText().toString());
        // No progress bar, a hidden Yandex card and an empty history show that opening a favourite
        // neither searches nor records history.
        assertEquals(View.GONE, main.pbSearch.getVisibility());
        assertFalse(main.cardYandex.isShown());
        assertTrue(new RealmWordHelper(app).getHistory().isEmpty());

        // Back on the favourites screen, deleting the only entry leaves the empty screen.
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idleMainLooper();
        click(again.rvWords.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_word_delete));
        assertTrue(again.tvEmpty.isShown());
        assertFalse(new RealmWordHelper(app).checkExistsFavorite("hello|en_vi"));
    }
}
