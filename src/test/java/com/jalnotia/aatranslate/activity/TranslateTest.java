/*
 * Tests searching on MainActivity, which is built freshly before each test in openMain. search()
 * types a word and fires the keyboard's search action, and results show in the Google, Yandex and
 * Glosbe cards. A word saved in history is answered from that record instead of the services, and
 * the online answers are written to history under "word|en_vi". Other tests cover unescaping the
 * Google reply, unknown words, no network, whitespace-only input and the clear button.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.entities.RealmHistoryModel;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TranslateTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void search(String word) {
        main.editInputSearch.setText(word);
        main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedWordIsTranslatedAndSavedToHistory() {
        search("hello");
        // The progress bar shows at once while results arrive later, which is why the waits
        // follow.
        assertEquals(View.VISIBLE, main.pbSearch.getVisibility());
        waitUntil(() -> main.tvResultGoogle.length() > 0 && main.tvResultYandex.length() > 0
                && main.tvResultGlosbe.length() > 0);
        assertEquals("xin chào", main.tvResultGoogle.getText().toString());
        assertEquals("xin chào", main.tvResultYandex.getText().toString());
        assertTrue(main.tvResultGlosbe.getText().toString().contains("xin chào"));
        assertTrue(main.cardGoogle.isShown());
        // The Naver card stays hidden for the en_vi pair.
        assertFalse(main.cardNaver.isShown());

        RealmWordHelper history = new RealmWordHelper(app);
        // The saved record is polled until its Yandex field is filled, so the Google assert does
        // not depend on the record being complete earlier.
        waitUntil(() -> {
            RealmHistoryModel saved = history.searchHistories("hello|en_vi");
            return saved != null && "xin chào".equals(saved.getYandexTranslate());
        });
        assertEquals("xin chào", history.searchHistories("hello|en_vi").getGoogleTranslate());
    }

    @Test
    public void secondSearchOfAWordIsAnsweredFromHistory() {
        // A saved history entry for "hello|en_vi" makes the search return "from history" as the
        // Google result.
        new RealmWordHelper(app).saveWordHistory(new TranslateModel("hello", "from history", "", "", "", "", "", "en_vi"));
        search("hello");
        waitUntil(() -> main.tvResultGoogle.length() > 0);
        assertEquals("from history", main.tvResultGoogle.getText().toString());
        // A hidden Yandex card shows that the online services were not asked.
        assertFalse(main.cardYandex.isShown());
    }

    @Test
    public void googleReplyWithEscapedQuoteAndNewlineIsUnescaped() {
        search("say \"hi\"");
        waitUntil(() -> main.tvResultGoogle.length() > 0);
        // The quote marks and the \n in the reply come through as a real quote and a real line
        // break.
        assertEquals("nói \"chào\"\nnhé", main.tvResultGoogle.getText().toString());
    }

    @Test
    public void unknownWordGetsTheServicesOwnAnswers() {
        search("qwxz");
        waitUntil(() -> main.tvResultGoogle.length() > 0 && main.tvResultYandex.length() > 0);
        // An unknown word is given back unchanged by Google, and the Glosbe card stays hidden.
        assertEquals("qwxz", main.tvResultGoogle.getText().toString());
        assertFalse(main.cardGlosbe.isShown());
    }

    @Test
    public void withoutNetworkTheSearchSaysSo() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("hello");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.pbSearch.getVisibility());
        // With no network nothing is asked, so the Google result stays empty.
        assertEquals("", main.tvResultGoogle.getText().toString());
    }

    @Test
    public void emptyInputSearchesNothingAndClearEmptiesResults() {
        search("   ");
        // Input made of spaces starts no search, so the progress bar stays hidden.
        assertEquals(View.GONE, main.pbSearch.getVisibility());
        search("cat");
        waitUntil(() -> main.tvResultGoogle.length() > 0);
        // Clear empties both the input and the results and hides the Google card.
        main.findViewById(R.id.layout_btn_clear).performClick();
        assertEquals("", main.editInputSearch.getText().toString());
        assertEquals("", main.tvResultGoogle.getText().toString());
        assertFalse(main.cardGoogle.isShown());
        assertNotNull(main.findViewById(R.id.layout_control_right_input));
        // The right-hand input controls stay shown after the clear.
        assertTrue(main.layoutControlRightInput.isShown());
    }
}
