/*
 * Tests the speak buttons and copying on MainActivity. Speaking falls back to TextToSpeech, a late
 * audio file is dropped, and overlong text and missing languages are reported. Shadow TextToSpeech
 * and MediaPlayer hooks stand in for the engine and player: languages are registered as available,
 * the init listener is fired by hand, and media info is given for a file placed in the dictionary
 * storage folder. The UK and US buttons exist only for English input, and the copy button places
 * the Google result on the clipboard.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.UtilStorage;
import com.jalnotia.aatranslate.common.sound.GVoiceTTS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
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
        // Registering UK and US lets setLanguage succeed for both buttons; speakErrors registers
        // none, so its language is missing.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        MainActivity main = main();
        main.editInputSearch.setText("hello");
        click(main, R.id.btn_speak_input_uk);
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine's init callback is fired by hand, and speaking happens only after SUCCESS.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());

        // Clearing the last text lets the wait below see only the new utterance, which is spoken
        // by the same engine instance.
        tts.clearLastSpokenText();
        click(main, R.id.btn_speak_input_us);
        waitUntil(() -> tts.getLastSpokenText() != null);
        assertEquals("hello", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());

        // Past the dictionary's 500 characters but within the engine's limit: the engine says it.
        String longText = "hello ".repeat(100);
        main.editInputSearch.setText(longText);
        tts.clearLastSpokenText();
        click(main, R.id.btn_speak_input_us);
        waitUntil(() -> tts.getLastSpokenText() != null);
        assertEquals(longText, tts.getLastSpokenText());
    }

    /** A word's audio that gets ready only after the next word was asked is not played for it. */
    @Test
    public void lateAudioOfAnEarlierWordIsDropped() throws Exception {
        // The file is placed at en/us/hello.mp3 in the storage folder picked with 2097152 bytes (2
        // MiB) of minimum free space, the folder the US button reads audio from.
        File mp3 = new File(UtilStorage.getStorageDirByMinFreeSpace(app, ".awabedictionary", 2097152L, true), "en/us/hello.mp3");
        mp3.getParentFile().mkdirs();
        mp3.createNewFile();
        // Duration 1000 ms with a preparation delay of -1: preparation never finishes by itself,
        // so the player stays in PREPARING until invokePreparedListener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, -1));
        MediaPlayer[] hello = new MediaPlayer[1];
        // The create listener captures the player made for "hello" so the test can finish
        // preparing it later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> hello[0] = player);
        MainActivity main = main();
        main.editInputSearch.setText("hello");
        click(main, R.id.btn_speak_input_us);
        waitUntil(() -> hello[0] != null && shadowOf(hello[0]).getState() == ShadowMediaPlayer.State.PREPARING);
        main.editInputSearch.setText("water"); // no audio: the engine is started for it
        click(main, R.id.btn_speak_input_us);
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        shadowOf(hello[0]).invokePreparedListener();
        idleMainLooper();
        // END means the activity released the player when its prepare finished, instead of playing
        // audio for "hello" after "water" had been asked.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hello[0]).getState());
    }

    /** Text over the engine's limit is refused with a toast; a language the engine lacks offers its install. */
    @Test
    public void speakErrors() {
        MainActivity main = main();
        // A char array starts as all '\0', so replacing it gives getMaxSpeechInputLength()+1
        // copies of 'a', one past the limit.
        main.editInputSearch.setText(new String(new char[TextToSpeech.getMaxSpeechInputLength() + 1]).replace('\0', 'a'));
        click(main, R.id.btn_speak_input);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(GVoiceTTS.error_wordLimit, ShadowToast.getTextOfLatestToast());

        main.editInputSearch.setText("hello");
        click(main, R.id.btn_speak_input);
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // No language is registered in this test, so nothing is spoken and the install dialog
        // shows the string_error_tts message.
        assertNull(tts.getLastSpokenText());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.string_error_tts), message.getText().toString());
    }

    @Test
    public void ukAndUsButtonsOnlyForEnglishInput() {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.layoutSpeakEn.getVisibility());
        click(main, R.id.layout_btn_exchange);
        // Swapping the pair makes the input non-English, so the UK and US buttons hide.
        assertEquals(View.GONE, main.layoutSpeakEn.getVisibility());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        MainActivity main = main();
        main.editInputSearch.setText("hello");
        main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> main.cardGoogle.getVisibility() == View.VISIBLE);
        // Copy takes the Google card's text, which is shown only after the search's wait.
        click(main, R.id.layout_copy_google);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xin chào", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.main_copied), ShadowToast.getTextOfLatestToast());
    }
}
