/*
 * Tests the two-sided voice translation screen by driving each side's speech recognizer through
 * its Robolectric shadow, reading the result text views and checking what the speech engine is
 * asked to say. Most tests build the activity, click one side's microphone layout, feed recognizer
 * callbacks (an audio-level change, then results), and wait for the translated text on the other
 * side. Other tests cover the fallback to the system speech activity when no audio levels arrive,
 * the saved speaker-off setting and rotation, the language picker popup, and offline taps. The
 * helpers share the `screen` field, so `open()` or an explicit build must run before `click` or
 * `text`.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** The two-sided voice conversation: side B speaks the "from" language, side A the "to" language. */
public class VoiceTranslateActivityTest extends AppTest {
    /**
     * Set by open() or by a test's own build; click and text read views from it, so they only work
     * after one of those.
     */
    private VoiceTranslateActivity screen;

    private void open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before any test taps them.
        screen = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
    }

    private void click(int id) {
        // performClick returns false when the view has no click listener, so an unwired view fails
        // here; the main looper is then idled so work posted by the click runs.
        assertTrue(screen.findViewById(id).performClick());
        idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Side B's recognizer is the one created last. */
    private static ShadowSpeechRecognizer recognizerB() {
        // This relies on creation order: side B's recognizer must be the last one the activity
        // created.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle heard(String text) {
        Bundle b = new Bundle();
        // Shaped like a real recognizer result: a candidate list under RESULTS_RECOGNITION, here
        // holding a single string.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }

    /** The stand-in has no audio for the word, so the speech engine is started: it comes up and says it. */
    private static String spoken(Locale locale) {
        // The helper waits for a speech engine instance to exist before extracting its shadow.
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The locale is registered before onInit fires, so any language check made in the init
        // callback finds it available.
        ShadowTextToSpeech.addLanguageAvailability(locale);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    @Test
    public void recognizerResultOnSideBIsTranslatedOntoSideAAndSpoken() {
        // Starts from the main screen so the voice screen is built with the intent the app itself
        // creates, after checking that it targets this activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.layout_voice_translate_pro).performClick());
        Intent next = nextStartedActivity();
        assertEquals(VoiceTranslateActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(VoiceTranslateActivity.class, next).setup().get();
        click(R.id.layout_voice_b);
        ShadowSpeechRecognizer b = recognizerB();
        // Side B listens in the "from" language, which is English in a fresh install.
        assertEquals("en", b.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // An audio-level change comes before the results; without one the activity switches to the
        // system speech activity, as the fallback test shows.
        b.triggerOnRmsChanged(4f);
        b.triggerOnResults(heard("hello"));
        waitUntil(() -> text(R.id.tv_result_a).length() > 0);
        // Side B shows what was heard and side A shows the translation, which is then spoken in
        // the "to" language locale.
        assertEquals("hello", text(R.id.tv_result_b));
        assertEquals("xin chào", text(R.id.tv_result_a));
        assertEquals("xin chào", spoken(new Locale("vi")));
    }

    @Test
    public void languageChosenForSideAIsUsedForItsTranslations() {
        open();
        screen.onWindowFocusChanged(true); // the flag positions for the popup are taken here
        click(R.id.layout_logo_a);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView flags = popup.getContentView().findViewById(R.id.rv_flag);
        // Idling lets the RecyclerView lay out its rows; before that getChildAt would return null.
        idleMainLooper();
        assertTrue(flags.getChildAt(3).performClick()); // French
        idleMainLooper();
        // The choice is stored as the "to" language code and shown in side A's header.
        assertEquals("fr", Util.getLanguageCodeTo(app));
        assertEquals("French", text(R.id.tv_language_name_a));

        click(R.id.layout_voice_b);
        recognizerB().triggerOnRmsChanged(4f);
        recognizerB().triggerOnResults(heard("cat"));
        waitUntil(() -> text(R.id.tv_result_a).length() > 0);
        // The next result from side B is translated into French instead of the default target.
        assertEquals("chat", text(R.id.tv_result_a));
    }

    @Test
    public void withoutAudioLevelsTheSystemSpeechActivityTakesOver() {
        open();
        click(R.id.layout_voice_b);
        // Six seconds of looper time with no audio-level callback lets the activity's checks run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("ERROR. TRY AGAIN", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // recognition starts twice, one check falls back
        // The failure is remembered in preferences, which is what later sends side A straight to
        // the system activity.
        assertTrue(SharedPreferencesControl.isSpeakerError(app));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("en", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Only one system speech request is made, even though recognition started twice.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        // Delivers RESULT_OK with the heard text under EXTRA_RESULTS, as the system speech
        // activity would.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water"))));
        waitUntil(() -> text(R.id.tv_result_a).length() > 0);
        assertEquals("water", text(R.id.tv_result_b));
        assertEquals("nước", text(R.id.tv_result_a));

        // From then on side A goes straight to the system activity, in the "to" language, and its
        // text is translated back onto side B.
        click(R.id.layout_voice_a);
        asked = shadowOf(screen).getNextStartedActivityForResult();
        // Side A asks the system activity for its own language, the "to" code.
        assertEquals("vi", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("mèo"))));
        // Side A's text is translated into the "from" language onto side B, while side A keeps the
        // raw text.
        waitUntil(() -> text(R.id.tv_result_b).equals("cat"));
        assertEquals("mèo", text(R.id.tv_result_a));
    }

    @Test
    public void speakerOffIsKeptAndSilencesTheTranslationAndRotateFlips() {
        open();
        // Tapping the speaker-on icon turns speech off and saves that choice.
        click(R.id.img_speak_on);
        assertTrue(!SharedPreferencesControl.isSpeakVoicTranslate(app));
        // A second activity is built to show the setting survives recreation: the off icon is
        // visible and the on icon is gone.
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_speak_off).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_speak_on).getVisibility());
        click(R.id.layout_voice_b);
        recognizerB().triggerOnRmsChanged(4f);
        recognizerB().triggerOnResults(heard("hello"));
        waitUntil(() -> text(R.id.tv_result_a).length() > 0);
        long end = System.currentTimeMillis() + 500; // time for a speech request to have gone out
        waitUntil(() -> System.currentTimeMillis() > end);
        // No speech engine was ever created, which is how the test knows nothing was spoken.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());

        // Each rotate tap turns the container by 180 degrees; the second tap brings it back to 0.
        // The delta of 0 requires exact values.
        click(R.id.img_rotate);
        assertEquals(180f, screen.findViewById(R.id.layout_rotate).getRotation(), 0f);
        click(R.id.img_rotate);
        assertEquals(0f, screen.findViewById(R.id.layout_rotate).getRotation(), 0f);
    }

    @Test
    public void offlineTapsAreRefusedAndALostNetworkShowsOnTheSpeakersSide() {
        open();
        click(R.id.layout_voice_b);
        recognizerB().triggerOnRmsChanged(4f);
        // The network is removed after listening has started but before the results arrive, so the
        // translation step finds no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        recognizerB().triggerOnResults(heard("hello"));
        String offline = app.getString(R.string.network_not_connect);
        // The offline message replaces the heard text on side B, the speaker's side, and side A
        // stays empty.
        waitUntil(() -> text(R.id.tv_result_b).equals(offline));
        assertEquals("", text(R.id.tv_result_a));

        // With the network still gone, a tap on side A is refused with a toast carrying the same
        // message.
        click(R.id.layout_voice_a);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
    }
}
