/*
 * Runs a two-sided spoken translation screen. Side A listens in the target language code and side
 * B in the source code, and each recognized phrase goes to the presenter's Google lookup with the
 * pair of codes swapped for that side. The translation comes back through
 * showMeanWordByGoogleFinish and is shown on the opposite side, where it is read aloud when the
 * saved speak setting is on. The static isBInput flag records which side spoke last, and it routes
 * the presenter reply, the offline error text and any system recognizer result. Above KitKat each
 * side uses its own in-app SpeechRecognizer, guarded by a 5 s check; when no audio level arrives,
 * the check saves an error flag and hands over to the system speech activity, whose reply returns
 * through onActivityResult.
 */
package com.jalnotia.aatranslate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.adapter.FlagAdapter;
import com.jalnotia.aatranslate.animation.Techniques;
import com.jalnotia.aatranslate.animation.YoYo;
import com.jalnotia.aatranslate.base.BaseActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.common.sound.GVoiceTTS;
import com.jalnotia.aatranslate.customize.speechrecognitionview.RecognitionProgressView;
import com.jalnotia.aatranslate.customize.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.jalnotia.aatranslate.entities.LanguageModel;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.TranslatePresenter;
import com.jalnotia.aatranslate.mvp.view.TranslateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceTranslateActivity extends BaseActivity implements TranslateView {
    /**
     * Set on each mic tap and before each translation request: false for side A input, true for
     * side B. It is static, so it outlives this instance and is shared with any other instance.
     */
    private static boolean isBInput;
    @BindView(R.id.img_icon_a)
    ImageView imgLogoA;
    @BindView(R.id.img_icon_b)
    ImageView imgLogoB;
    @BindView(R.id.img_rotate)
    ImageView imgRotate;
    @BindView(R.id.img_speak_off)
    ImageView imgSpeakOff;
    @BindView(R.id.img_speak_on)
    ImageView imgSpeakOn;
    @BindView(R.id.img_icon_voice_a)
    ImageView imgVoiceA;
    @BindView(R.id.img_icon_voice_b)
    ImageView imgVoiceB;
    @BindView(R.id.img_icon_voicing_a)
    ImageView imgVoicingA;
    @BindView(R.id.img_icon_voicing_b)
    ImageView imgVoicingB;
    @BindView(R.id.recognition_view_a)
    RecognitionProgressView recognitionProgressViewA;
    @BindView(R.id.recognition_view_b)
    RecognitionProgressView recognitionProgressViewB;
    @BindView(R.id.tv_language_name_a)
    TextView tvLanguageNameA;
    @BindView(R.id.tv_language_name_b)
    TextView tvLanguageNameB;
    @BindView(R.id.tv_result_a)
    TextView tvResultA;
    @BindView(R.id.tv_result_b)
    TextView tvResultB;
    @BindView(R.id.layout_rotate)
    LinearLayout layoutRotate;
    /**
     * Screen positions of the two flag icons, filled on window focus change. They stay null until
     * then, so a flag tap before the first focus change does nothing.
     */
    private Point pointA;
    private Point pointB;
    private SpeechRecognizer speechRecognizerA, speechRecognizerB;
    private GVoiceTTS voiceA, voiceB;
    /**
     * Flag drawable ids of the source language (input, side B) and the target language (output,
     * side A). Each stays 0 when no list entry matched the saved code.
     */
    private int resourceInput, resourceOutput;
    /**
     * Display names matching resourceInput and resourceOutput; null when no entry matched.
     */
    private String nameFlagInput, nameFlagOutput;
    private List<LanguageModel> languageModels;
    private TranslatePresenter translatePresenter;
    /**
     * Request code shared by the system speech activity and the permission request made in
     * startSpeechToTextA and startSpeechToTextB; onActivityResult ignores every other code.
     */
    public final int SPEECH_RECOGNITION_CODE = 1111;
    /**
     * Becomes true on the first audio level from that side's recognizer and is not cleared
     * anywhere in this class. Once it is set, later starts post no 5 s check.
     */
    boolean isSuccessVoiceA = false;
    boolean isSuccessVoiceB = false;
    /**
     * Holds the pending 5 s check of each side, at most one per side; onDestroy drops them.
     */
    private final Handler handler = new Handler();
    /**
     * One reusable instance per side, so removeCallbacks drops exactly that side's pending check
     * and leaves the other side's in place.
     */
    private final Runnable handleErrorA = new HandleErrorA(), handleErrorB = new HandleErrorB();

    public static Intent getIntent(Context context) {
        return new Intent(context, VoiceTranslateActivity.class);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_voice_translate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is wrapped in an HTML font tag so that the action bar shows it in grey.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#757575'>" + getString(R.string.string_voice_translate) + "</font>"));
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // Tints the stock back arrow with grey_600; SRC_ATOP keeps the arrow's shape and replaces
        // only its colour.
        upArrow.setColorFilter(getResources().getColor(R.color.grey_600), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);

        translatePresenter = new TranslatePresenter(this,this);
        voiceA = new GVoiceTTS(this);
        voiceB = new GVoiceTTS(this);
        // initDataLanguage fills the flag ids and names from the saved codes before setFlag and
        // setNameFlag put them on screen.
        initDataLanguage();
        setFlag(resourceInput, resourceOutput);
        setNameFlag(nameFlagInput, nameFlagOutput);
        // Five colours and five maximum heights in dp, one pair per bar of each progress view.
        int[] colors = {
                ContextCompat.getColor(this, R.color.color1),
                ContextCompat.getColor(this, R.color.color2),
                ContextCompat.getColor(this, R.color.color3),
                ContextCompat.getColor(this, R.color.color4),
                ContextCompat.getColor(this, R.color.color5),
        };
        int[] heights = {20, 24, 18, 23, 16};

        // Each side gets its own recognizer, so cancelling one leaves the other's session
        // untouched.
        speechRecognizerA = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizerB = SpeechRecognizer.createSpeechRecognizer(this);

        recognitionProgressViewA.setSpeechRecognizer(speechRecognizerA);
        recognitionProgressViewA.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onRmsChanged(float rmsDb) {
                super.onRmsChanged(rmsDb);
                // Any audio level counts as proof that the recognizer works, which disarms the
                // side A fallback in HandleErrorA.
                isSuccessVoiceA = true;
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first candidate is used, so the results must hold at least one string.
                showResultsA(texts.get(0));
            }

            @Override
            public void onBeginningOfSpeech() {
                // Only passes the event to the adapter; no side-specific handling.
                super.onBeginningOfSpeech();
            }
        });

        recognitionProgressViewA.setColors(colors);
        recognitionProgressViewA.setBarMaxHeightsInDp(heights);
        recognitionProgressViewA.setCircleRadiusInDp(2);
        recognitionProgressViewA.setSpacingInDp(2);
        recognitionProgressViewA.setIdleStateAmplitudeInDp(2);
        recognitionProgressViewA.setRotationRadiusInDp(10);
        // play starts the idle animation, which runs until speech arrives.
        recognitionProgressViewA.play();

        recognitionProgressViewB.setSpeechRecognizer(speechRecognizerB);
        recognitionProgressViewB.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onRmsChanged(float rmsDb) {
                super.onRmsChanged(rmsDb);
                isSuccessVoiceB = true;
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                showResultsB(texts.get(0));
            }
        });

        recognitionProgressViewB.setColors(colors);
        recognitionProgressViewB.setBarMaxHeightsInDp(heights);
        recognitionProgressViewB.setCircleRadiusInDp(2);
        recognitionProgressViewB.setSpacingInDp(2);
        recognitionProgressViewB.setIdleStateAmplitudeInDp(2);
        recognitionProgressViewB.setRotationRadiusInDp(10);
        recognitionProgressViewB.play();

        initInterstitial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies from the system speech activity are handled here.
        if (requestCode != SPEECH_RECOGNITION_CODE) {
            return;
        }

        // A cancelled or null reply leaves both sides unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // Takes the first candidate and drops an empty one. The side comes from isBInput,
            // which was set when the mic was tapped, so a B tap that fell back to the system
            // activity lands in showResultsB.
            String mes = list.get(0);
            if (!TextUtils.isEmpty(mes)) {
                if (isBInput) {
                    showResultsB(mes);
                } else {
                    showResultsA(mes);
                }
            }
        }
    }

    @Override
    protected void bind() {
        // Restores the speak toggle from the saved setting; exactly one of the two icons is
        // visible.
        if (SharedPreferencesControl.isSpeakVoicTranslate(VoiceTranslateActivity.this)) {
            imgSpeakOff.setVisibility(View.GONE);
            imgSpeakOn.setVisibility(View.VISIBLE);
        } else {
            imgSpeakOff.setVisibility(View.VISIBLE);
            imgSpeakOn.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Finishes first and then calls showInterstitial, so every path through finish, including
        // the home button, reaches it.
        super.finish();
        showInterstitial();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus gain and on focus loss alike and refreshes both popup anchors, because
        // icon positions are known only after layout.
        int[] locationA = new int[2];
        int[] locationB = new int[2];
        imgLogoA.getLocationOnScreen(locationA);
        imgLogoB.getLocationOnScreen(locationB);
        pointA = new Point();
        pointA.x = locationA[0];
        pointA.y = locationA[1];
        pointB = new Point();
        pointB.x = locationB[0];
        pointB.y = locationB[1];
    }

    @Override
    protected void onDestroy() {
        // Each recognizer is cancelled, stopped and destroyed in that order. Any exception is
        // swallowed so that the presenter detach and the handler clearing below still run.
        try {
            if (null != speechRecognizerA) {
                speechRecognizerA.cancel();
                speechRecognizerA.stopListening();
                speechRecognizerA.destroy();
            }
            if (null != speechRecognizerB) {
                speechRecognizerB.cancel();
                speechRecognizerB.stopListening();
                speechRecognizerB.destroy();
            }
        } catch (Exception ignored) {

        }
        if (translatePresenter != null) {
            translatePresenter.onDetach();
        }
        // Drops any pending 5 s check so that neither fallback runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through finish, and the event still reaches super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Silences both voices when the screen leaves view.
        if (voiceA != null) {
            voiceA.stopPlaying();
        }
        if (voiceB != null) {
            voiceB.stopPlaying();
        }
        super.onStop();
    }

    /**
     * Stops the other voice first, so only one plays at a time. The locale is built from the
     * language code alone; for example, "fr" gives new Locale("fr") with no country.
     */
    private void speakTextA(String textSpeak, String to) {
        if (voiceB.isPlaying()) {
            voiceB.stopPlaying();
        }
        voiceA.speakText(textSpeak, new Locale(to), 1.0f);
    }

    private void speakTextB(String textSpeak, String from) {
        if (voiceA.isPlaying()) {
            voiceA.stopPlaying();
        }

        voiceB.speakText(textSpeak, new Locale(from), 1.0f);
    }

    /**
     * Side A speaks the target language, so both the preference extra and the language extra use
     * getLanguageCodeTo. The code is read anew on each call, so a language picked in the popup
     * applies on the next tap.
     */
    private Intent getIntentStartVoiceA() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Util.getLanguageCodeTo(VoiceTranslateActivity.this));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Util.getLanguageCodeTo(VoiceTranslateActivity.this));
        return intent;
    }

    /**
     * Starts in-app listening for side A and arms its fallback check; the words arrive in the
     * listener set up in initViews.
     */
    private void startRecognitionA() {
        speechRecognizerA.startListening(getIntentStartVoiceA());
        // The check runs on the main looper after 5000 ms and does nothing if an audio level has
        // arrived by then. A new start replaces a check still pending.
        if (!isSuccessVoiceA) {
            handler.removeCallbacks(handleErrorA);
            handler.postDelayed(handleErrorA, 5000);
        }
    }

    // Falls back to the system speech activity when the recognizer gave no audio level within the delay
    class HandleErrorA implements Runnable {
        /**
         * Runs 5 s after a start. When still no level has come, it shows a toast, tears down side
         * A's recognizer and relaunches the same request through the system activity.
         */
        public void run() {
            if (!isSuccessVoiceA) {
                Toast.makeText(VoiceTranslateActivity.this, "ERROR. TRY AGAIN", Toast.LENGTH_SHORT).show();
                try {
                    if (null != speechRecognizerA) {
                        speechRecognizerA.cancel();
                        speechRecognizerA.stopListening();
                        speechRecognizerA.destroy();
                    }
                } catch (Exception ignored) {

                }

                // Saved persistently, so from then on both mic handlers go straight to the system
                // speech activity.
                SharedPreferencesControl.setSpeakerError(VoiceTranslateActivity.this, true);
                startSpeechToTextA();
            }
        }
    }

    /**
     * Shows side A's own words, then asks for a translation from the target code to the source
     * code; the reply lands on side B through showMeanWordByGoogleFinish.
     */
    private void showResultsA(String results) {
        tvResultA.setText(results);
        isBInput = false;
        autoTranslate(results, Util.getLanguageCodeTo(this), Util.getLanguageCodeFrom(this));
        // Calling stop and then play resets the progress view to its idle animation.
        recognitionProgressViewA.stop();
        recognitionProgressViewA.play();

        // Swaps the listening icon back to the idle mic and the progress view back to the text,
        // each fade taking 600 ms.
        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(imgVoicingA);

        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(imgVoiceA);

        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(recognitionProgressViewA);
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(tvResultA);
    }

    /**
     * Side B speaks the source language; otherwise the intent matches getIntentStartVoiceA.
     */
    private Intent getIntentStartVoiceB() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, Util.getLanguageCodeFrom(VoiceTranslateActivity.this));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Util.getLanguageCodeFrom(VoiceTranslateActivity.this));
        return intent;
    }

    /**
     * Same as startRecognitionA for side B, with its own flag and its own check.
     */
    private void startRecognitionB() {
        speechRecognizerB.startListening(getIntentStartVoiceB());

        if (!isSuccessVoiceB) {
            handler.removeCallbacks(handleErrorB);
            handler.postDelayed(handleErrorB, 5000);
        }
    }

    // Falls back to the system speech activity when the recognizer gave no audio level within the delay
    class HandleErrorB implements Runnable {
        /**
         * Same steps as HandleErrorA, applied to side B's recognizer and ending in
         * startSpeechToTextB.
         */
        public void run() {
            if (!isSuccessVoiceB) {
                Toast.makeText(VoiceTranslateActivity.this, "ERROR. TRY AGAIN", Toast.LENGTH_SHORT).show();
                try {
                    if (null != speechRecognizerB) {
                        speechRecognizerB.cancel();
                        speechRecognizerB.stopListening();
                        speechRecognizerB.destroy();
                    }
                } catch (Exception ignored) {

                }

                SharedPreferencesControl.setSpeakerError(VoiceTranslateActivity.this, true);
                startSpeechToTextB();
            }
        }
    }

    /**
     * Mirror of showResultsA: side B's words are translated from the source code to the target
     * code, and the reply goes to side A.
     */
    private void showResultsB(String results) {
        tvResultB.setText(results);
        isBInput = true;
        autoTranslate(results, Util.getLanguageCodeFrom(this), Util.getLanguageCodeTo(this));
        recognitionProgressViewB.stop();
        recognitionProgressViewB.play();

        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(imgVoicingB);

        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(imgVoiceB);

        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(recognitionProgressViewB);
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(tvResultB);
    }

    /**
     * Tapping A's flag picks the target language (mode 2); the list is anchored at B's icon.
     */
    @OnClick(R.id.img_icon_a)
    void OnClickLogoA() {
        if (pointB != null) {
            showPopup(VoiceTranslateActivity.this, pointB, 2);
        }
    }

    /**
     * Tapping B's flag picks the source language (mode 1); the list is anchored at A's icon.
     */
    @OnClick(R.id.img_icon_b)
    void OnClickLogoB() {
        if (pointA != null) {
            showPopup(VoiceTranslateActivity.this, pointA, 1);
        }
    }

    @OnClick(R.id.img_icon_voice_a)
    void OnClickVoiceA() {
        // Listening and translating start only when a network is present; otherwise a toast shows.
        if (UtilNetwork.isConnected(VoiceTranslateActivity.this)) {
            // Only one side listens at a time. The other recognizer is cancelled with its pending
            // check, and its idle icon is restored first.
            if (speechRecognizerB != null) {
                speechRecognizerB.cancel();
                handler.removeCallbacks(handleErrorB);

                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(imgVoicingB);

                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(imgVoiceB);
            }
            // Without RECORD_AUDIO this tap only requests it, with code 10, and starts nothing; a
            // second tap after the grant does the listening.
            if (ActivityCompat.checkSelfPermission(VoiceTranslateActivity.this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VoiceTranslateActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
            } else {
                // Marks side A before listening, so that onActivityResult and showError route to
                // this side.
                isBInput = false;
                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(imgVoiceA);

                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(imgVoicingA);

                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(tvResultA);
                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(recognitionProgressViewA);

                // A saved speaker error, or an API level of KitKat or lower, routes to the system
                // speech activity; newer devices use the in-app recognizer.
                boolean isSpeakerError = SharedPreferencesControl.isSpeakerError(VoiceTranslateActivity.this);
                if (isSpeakerError) {
                    startSpeechToTextA();
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        startSpeechToTextA();
                    } else {
                        startRecognitionA();
                        // Recognition starts once now and again 50 ms later. While no level has
                        // been reported, the second call's 5 s check replaces the first's.
                        recognitionProgressViewA.postDelayed(() -> {
                            startRecognitionA();
                        }, 50);
                    }
                }

            }
        } else {
            showToast(getString(R.string.network_not_connect));
        }
    }

    @OnClick(R.id.img_icon_voice_b)
    void OnClickVoiceB() {
        // Same flow as OnClickVoiceA with the sides swapped: A is cancelled and B listens in the
        // source language.
        if (UtilNetwork.isConnected(VoiceTranslateActivity.this)) {
            if (speechRecognizerA != null) {
                speechRecognizerA.cancel();
                handler.removeCallbacks(handleErrorA);

                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(imgVoicingA);

                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(imgVoiceA);
            }

            if (ActivityCompat.checkSelfPermission(VoiceTranslateActivity.this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VoiceTranslateActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
            } else {
                // Marks side B before listening, so replies and errors route here.
                isBInput = true;
                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(imgVoiceB);

                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(imgVoicingB);

                YoYo.with(Techniques.FadeOut)
                        .duration(600)
                        .playOn(tvResultB);
                YoYo.with(Techniques.FadeIn)
                        .duration(600)
                        .playOn(recognitionProgressViewB);

                boolean isSpeakerError = SharedPreferencesControl.isSpeakerError(VoiceTranslateActivity.this);
                if (isSpeakerError) {
                    startSpeechToTextB();
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        startSpeechToTextB();
                    } else {
                        startRecognitionB();

                        // Same double start as side A, 50 ms apart.
                        recognitionProgressViewB.postDelayed(() -> {
                            startRecognitionB();
                        }, 50);
                    }
                }
            }
        } else {
            showToast(getString(R.string.network_not_connect));
        }
    }

    @OnClick(R.id.img_rotate)
    void OnClickRotate() {
        YoYo.with(Techniques.Rotate)
                .duration(600)
                .playOn(imgRotate);
        // Toggles the layout's rotation between 0 and 180 degrees while a 1 s animation from 180
        // to 0 plays on top. From 0, rotation becomes 180 and the animation adds 180 and then 0,
        // so the view starts at 360 (level) and turns to 180. From 180, rotation becomes 0 and the
        // view turns from 180 back to 0.
        RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        layoutRotate.startAnimation(rotate);
        if (layoutRotate.getRotation() == 180) {
            layoutRotate.setRotation(0);
        } else {
            layoutRotate.setRotation(180);
        }
    }

    @OnClick(R.id.img_speak_on)
    void OnClickSpeakOn() {
        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(imgSpeakOn);

        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(imgSpeakOff);
        // Visibility is set directly, so the state is correct even while the 600 ms fades run. The
        // saved false keeps showMeanWordByGoogleFinish from speaking.
        imgSpeakOff.setVisibility(View.VISIBLE);
        imgSpeakOn.setVisibility(View.GONE);
        SharedPreferencesControl.setSpeakVoiceTranslate(VoiceTranslateActivity.this, false);
    }

    @OnClick(R.id.img_speak_off)
    void OnClickSpeakOff() {
        YoYo.with(Techniques.FadeOut)
                .duration(600)
                .playOn(imgSpeakOff);

        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(imgSpeakOn);
        imgSpeakOff.setVisibility(View.GONE);
        imgSpeakOn.setVisibility(View.VISIBLE);
        // The saved true makes later translations be read aloud.
        SharedPreferencesControl.setSpeakVoiceTranslate(VoiceTranslateActivity.this, true);
    }

    private void initDataLanguage() {
        languageModels = new ArrayList<>();
        // Each entry is expected as name,code, for example "French,fr", and flag_list must hold
        // the matching flag at the same index. An entry without a comma makes flagIcon[1] throw.
        String[] languageNames = getResources().getStringArray(R.array.language_codes);
        TypedArray flags = getResources().obtainTypedArray(R.array.flag_list);
        for (int i = 0; i < languageNames.length; i++) {
            String[] flagIcon = languageNames[i].split(",");
            languageModels.add(new LanguageModel(flags.getResourceId(i, 0), flagIcon[0], flagIcon[1]));
            // Codes match ignoring case. If several entries match, the last one wins; if none
            // matches, the id stays 0 and the name stays null.
            if (flagIcon[1].equalsIgnoreCase(Util.getLanguageCodeFrom(VoiceTranslateActivity.this))) {
                resourceInput = flags.getResourceId(i, 0);
                nameFlagInput = flagIcon[0];
            }

            if (flagIcon[1].equalsIgnoreCase(Util.getLanguageCodeTo(VoiceTranslateActivity.this))) {
                resourceOutput = flags.getResourceId(i, 0);
                nameFlagOutput = flagIcon[0];
            }
        }
        // Releases the TypedArray after the last getResourceId call.
        flags.recycle();
    }

    /**
     * The first argument goes to B's icon and becomes resourceInput; the second goes to A's icon
     * and becomes resourceOutput.
     */
    private void setFlag(int resB, int resA) {
        imgLogoB.setImageResource(resB);
        imgLogoA.setImageResource(resA);
        this.resourceInput = resB;
        this.resourceOutput = resA;
    }

    /**
     * The input name goes under side B and the output name under side A, matching setFlag.
     */
    private void setNameFlag(String nameFlagInput, String nameFlagOutput) {
        tvLanguageNameB.setText(nameFlagInput);
        tvLanguageNameA.setText(nameFlagOutput);
        this.nameFlagInput = nameFlagInput;
        this.nameFlagOutput = nameFlagOutput;
    }

    private void showPopup(final Activity context, Point p, final int mode) {
        // A full-screen, focusable popup that holds the language list.
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout viewGroup = context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_flag_layout, viewGroup);
        popup.setContentView(layout);
        popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);

        RecyclerView rvFlag = layout.findViewById(R.id.rv_flag);
        rvFlag.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Builds the list if it has not been built yet.
        if (languageModels == null) {
            initDataLanguage();
        }

        FlagAdapter flagAdapter = new FlagAdapter(context, languageModels) {
            @Override
            protected void onClickItem(LanguageModel languageModel) {
                VoiceTranslateActivity.this.showToast(languageModel.getLanguageName());
                // Mode 1 changes the source language (side B) and saves it under KEY_WORD_FROM;
                // mode 2 changes the target (side A) under KEY_WORD_TO. The other side's flag and
                // name are passed back unchanged.
                if (mode == 1) {
                    setFlag(languageModel.getLogoFlag(), resourceOutput);
                    setNameFlag(languageModel.getLanguageName(), nameFlagOutput);
                    Util.saveToPrefs(VoiceTranslateActivity.this.getApplicationContext(), "KEY_WORD_FROM", languageModel.getLanguageId());
                } else if (mode == 2) {
                    setFlag(resourceInput, languageModel.getLogoFlag());
                    setNameFlag(nameFlagInput, languageModel.getLanguageName());
                    Util.saveToPrefs(VoiceTranslateActivity.this.getApplicationContext(), "KEY_WORD_TO", languageModel.getLanguageId());
                }
                popup.dismiss();
            }
        };
        layout.findViewById(R.id.btn_back).setOnClickListener((view) -> popup.dismiss());
        rvFlag.setAdapter(flagAdapter);
        // NO_GRAVITY places the popup at the anchor's screen position, shifted 30 px right and 30
        // px down.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + 30, p.y + 30);
    }

    /**
     * The presenter callbacks with empty bodies are not used on this screen; only the Google
     * result and showError act.
     */
    @Override
    public void onDownLoadDataError() {

    }


    @Override
    public void onDownLoadDataComplete() {

    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel translateModel) {

    }

    @Override
    public void showMeanWordByGoogleFinish(String text) {
        // The speak setting is read on every reply, so a toggle applies to the next translation.
        boolean isSpeaker = SharedPreferencesControl.isSpeakVoicTranslate(VoiceTranslateActivity.this);

        // The reply belongs to the side that did not speak. B's input shows and plays on side A in
        // the target language; A's input shows and plays on side B in the source language.
        if (isBInput) {
            tvResultA.setText(text);
            YoYo.with(Techniques.FadeOut)
                    .duration(600)
                    .playOn(recognitionProgressViewA);

            YoYo.with(Techniques.FadeIn)
                    .duration(600)
                    .playOn(tvResultA);

            if (isSpeaker) {
                speakTextA(text, Util.getLanguageCodeTo(this));
            }
        } else {
            tvResultB.setText(text);
            YoYo.with(Techniques.FadeOut)
                    .duration(600)
                    .playOn(recognitionProgressViewB);

            YoYo.with(Techniques.FadeIn)
                    .duration(600)
                    .playOn(tvResultB);

            if (isSpeaker) {
                speakTextB(text, Util.getLanguageCodeFrom(this));
            }
        }
    }

    @Override
    public void showMeanWordByYandexFinish(String text) {

    }

    @Override
    public void showMeanWordByGlosbeFinish(String text) {

    }

    @Override
    public void showMeanWordByNaverFinish(String mean, StringBuffer buffer) {

    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel translateModel) {

    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {

    }

    @Override
    public void showError(String msg) {
        // Only a missing network is reported, written over the speaking side's own result text;
        // other errors leave the screen as it is.
        if (!UtilNetwork.isConnected(VoiceTranslateActivity.this)) {
            if (isBInput) {
                tvResultB.setText(getString(R.string.network_not_connect));
            } else {
                tvResultA.setText(getString(R.string.network_not_connect));
            }
        }
    }

    @Override
    public void showMeanWordByOffline(String meanResult) {

    }

    /**
     * Every translation goes through the presenter's Google search, and the result comes back
     * through showMeanWordByGoogleFinish.
     */
    private void autoTranslate(String text, String languageFrom, String languageTo) {
        if (translatePresenter != null) {
            translatePresenter.searchByGoogle(text, languageFrom, languageTo);
        }
    }

    /**
     * Starts the system speech activity for side A under SPEECH_RECOGNITION_CODE. Without
     * RECORD_AUDIO, the activity is still launched when a rationale is due; otherwise the
     * permission is requested under the same code and nothing is launched.
     */
    private void startSpeechToTextA() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                try {
                    startActivityForResult(getIntentStartVoiceA(), SPEECH_RECOGNITION_CODE);
                } catch (ActivityNotFoundException iEX) {
                    showToast(getString(R.string.main_voice_not_supported));
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, SPEECH_RECOGNITION_CODE);
            }
        } else {
            try {
                // If no activity handles speech recognition, a notice says so.
                startActivityForResult(getIntentStartVoiceA(), SPEECH_RECOGNITION_CODE);
            } catch (ActivityNotFoundException iEX) {
                showToast(getString(R.string.main_voice_not_supported));
            }
        }
    }

    /**
     * Mirror of startSpeechToTextA, using side B's intent in the source language.
     */
    private void startSpeechToTextB() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                try {
                    startActivityForResult(getIntentStartVoiceB(), SPEECH_RECOGNITION_CODE);
                } catch (ActivityNotFoundException iEX) {
                    showToast(getString(R.string.main_voice_not_supported));
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, SPEECH_RECOGNITION_CODE);
            }
        } else {
            try {
                startActivityForResult(getIntentStartVoiceB(), SPEECH_RECOGNITION_CODE);
            } catch (ActivityNotFoundException iEX) {
                showToast(getString(R.string.main_voice_not_supported));
            }
        }
    }
}
