package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.sound.GVoiceTTS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class SpeakAndCopyTest extends AppTest {

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idleMainLooper();
    }

    /** No mp3 on the data server: the first speak starts the engine, the next finds it ready. */
    @Test
    public void speakFallsBackToTextToSpeech() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        MainActivity main = main();
        main.editInputSearch.setText("hello");
        click(main, R.id.btn_speak_input_uk);
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());

        tts.clearLastSpokenText();
        click(main, R.id.btn_speak_input_us);
        waitUntil(() -> tts.getLastSpokenText() != null);
        assertEquals("hello", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());
    }

    /** Text over the engine's limit is refused with a toast; a language the engine lacks offers its install. */
    @Test
    public void speakErrors() {
        MainActivity main = main();
        main.editInputSearch.setText(new String(new char[TextToSpeech.getMaxSpeechInputLength() + 1]).replace('\0', 'a'));
        click(main, R.id.btn_speak_input);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(GVoiceTTS.error_wordLimit, ShadowToast.getTextOfLatestToast());

        main.editInputSearch.setText("hello");
        click(main, R.id.btn_speak_input);
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(tts.getLastSpokenText());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.string_error_tts), message.getText().toString());
    }

    @Test
    public void ukAndUsButtonsOnlyForEnglishInput() {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.layoutSpeakEn.getVisibility());
        click(main, R.id.layout_btn_exchange);
        assertEquals(View.GONE, main.layoutSpeakEn.getVisibility());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        MainActivity main = main();
        main.editInputSearch.setText("hello");
        main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> main.cardGoogle.getVisibility() == View.VISIBLE);
        click(main, R.id.layout_copy_google);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xin chào", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.main_copied), ShadowToast.getTextOfLatestToast());
    }
}
