/*
 * Checks DictionaryActivity as the target of the plain-text PROCESS_TEXT intent. Online, it shows
 * Google, Yandex and Glosbe results and hands the text on to MainActivity. Offline, it shows only
 * the no-internet layout, whose OK button closes it.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DictionaryActivityTest extends AppTest {

    /**
     * Builds the intent a text-selection menu sends, with the selected text as EXTRA_PROCESS_TEXT,
     * and runs the activity through setup.
     */
    private DictionaryActivity open(String text) {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        return Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get();
    }

    private String shown(DictionaryActivity a, int id) {
        TextView v = a.findViewById(id);
        // Hidden views count as empty, so a wait cannot be satisfied by text in a card that is not
        // shown.
        return v.isShown() ? v.getText().toString() : "";
    }

    @Test
    public void selectedTextIsTranslatedAndOpenTranslateHandsItToMain() {
        Intent query = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        // The manifest must resolve the plain-text PROCESS_TEXT query with DictionaryActivity as
        // the first match.
        assertEquals(DictionaryActivity.class.getName(), app.getPackageManager()
                .queryIntentActivities(query, 0).get(0).activityInfo.name);
        DictionaryActivity a = open("hello");
        // Google and Yandex are matched exactly; Glosbe only needs some text.
        waitUntil(() -> shown(a, R.id.tv_result_google).equals("xin chào")
                && shown(a, R.id.tv_result_yandex).equals("xin chào")
                && !shown(a, R.id.tv_result_glosbe).isEmpty());
        assertFalse(a.findViewById(R.id.layout_no_internet).isShown());

        a.findViewById(R.id.btn_open_translate).performClick();
        // Read straight away without waiting, so the click must start MainActivity synchronously.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hello", next.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(a.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("hello", ((TextView) main.findViewById(R.id.edit_input_search)).getText().toString());
    }

    @Test
    public void offlineShowsNoInternetAndOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a disconnected Wi-Fi network as the active one makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        DictionaryActivity a = open("hello");
        // Checked right after setup with no wait, so the offline screen is decided while the
        // activity is created.
        assertTrue(a.findViewById(R.id.layout_no_internet).isShown());
        assertFalse(a.findViewById(R.id.card_view_result_google).isShown());
        a.findViewById(R.id.btnOk).performClick();
        assertTrue(a.isFinishing());
    }
}
