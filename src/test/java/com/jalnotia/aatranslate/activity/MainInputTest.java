/*
 * Drives MainActivity's handwriting dialog and voice input, with each test building a fresh
 * activity through setup(). The handwriting test saves a vi→en pair before the activity is built,
 * feeds touch strokes to the first child of the dialog's drawing layout, and then reads, taps and
 * edits the candidate slots. The voice tests read the speech-recognizer intent that the activity
 * starts for a result. They then either hand back a result intent or turn on activity checking so
 * that no speech app resolves. The click helper idles the main looper, so posted UI work has run
 * before any assertion.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.dialog.HandWriteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Handwriting and voice input on the translate screen. */
public class MainInputTest extends AppTest {

    private void click(View v) {
        // performClick returns true only when a click listener is attached, so a view with no
        // handler fails here instead of silently doing nothing.
        assertTrue(v.performClick());
        idleMainLooper();
    }

    /** One finger stroke: down, move, up. */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        // All three events share one timestamp as both down time and event time, and the final 0
        // is the meta state. DOWN goes at (x0,y0), then MOVE and UP both at (x1,y1), so each call
        // draws one straight segment.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void handwritingCandidatesFillTheSlotsAndATapAppendsToTheInput() {
        // Both keys are written before buildActivity so that the activity reads the vi→en pair
        // while it is created.
        Util.saveToPrefs(app, "KEY_WORD_FROM", "vi");
        Util.saveToPrefs(app, "KEY_WORD_TO", "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = main.findViewById(R.id.edit_input_search);
        // The trailing space means the picked candidate yields "con mèo" rather than "conmèo".
        input.setText("con ");
        click(main.findViewById(R.id.layout_btn_hand_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the most recently created dialog, so both its type and its
        // showing state are checked.
        assertTrue(dialog instanceof HandWriteDialog && dialog.isShowing());

        // The stand-in ranks the input language's words by how near their length is to the
        // stroke count: one stroke in Vietnamese puts "mèo" first.
        stroke(((ViewGroup) dialog.findViewById(R.id.drawing_layout)).getChildAt(0), 20, 20, 90, 120);
        TextView first = dialog.findViewById(R.id.btn_result_a);
        // Candidates appear after the stroke rather than during dispatch, so the slot's text
        // length is polled instead of read at once.
        waitUntil(() -> first.length() > 0);
        assertEquals("mèo", first.getText().toString());
        // Slot g, the seventh, being visible shows that more than one candidate was laid out.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_result_g).getVisibility());

        click(first);
        assertEquals("con mèo", input.getText().toString());
        // Once a candidate is chosen, the other slots are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_result_b).getVisibility());

        // Back deletes one character: "con mèo" becomes "con mè".
        click(dialog.findViewById(R.id.btn_back));
        assertEquals("con mè", input.getText().toString());
        click(dialog.findViewById(R.id.btn_space));
        assertEquals("con mè ", input.getText().toString());

        // Four quick strokes go as four strokes, so four-letter "nước" comes first.
        for (int i = 0; i < 4; i++) {
            // Each stroke shifts 30 px right, giving x spans of 20–40, 50–70, 80–100 and 110–130,
            // all running vertically from 20 to 120.
            stroke(((ViewGroup) dialog.findViewById(R.id.drawing_layout)).getChildAt(0), 20 + 30 * i, 20, 40 + 30 * i, 120);
        }
        waitUntil(() -> first.length() > 0);
        assertEquals("nước", first.getText().toString());
        click(dialog.findViewById(R.id.btn_close));
        // Close dismisses the dialog rather than only hiding its slots.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void voiceInputResultIsSearched() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.layout_btn_voice_input));
        // getNextStartedActivityForResult removes and returns the intent, together with its
        // request code, that the voice button started.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // No language pair is saved in this test, and the recognizer is asked for "en".
        assertEquals("en", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello", "yellow")));
        // receiveResult routes the reply to onActivityResult by matching the intent. Of the two
        // alternatives, the input field ends up with "hello".
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        TextView google = main.findViewById(R.id.tv_result_google);
        waitUntil(() -> google.length() > 0);
        assertEquals("hello", ((EditText) main.findViewById(R.id.edit_input_search)).getText().toString());
        // The translation shown is for the alternative placed in the field, not for "yellow".
        assertEquals("xin chào", google.getText().toString());
    }

    @Test
    public void voiceInputWithoutASpeechAppSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities(true), starting an intent that no registered activity handles
        // throws ActivityNotFoundException. Nothing here handles speech recognition, so the
        // activity falls back to the toast.
        shadowOf(app).checkActivities(true);
        click(main.findViewById(R.id.layout_btn_voice_input));
        assertEquals(main.getString(R.string.main_voice_not_supported), ShadowToast.getTextOfLatestToast());
    }
}
