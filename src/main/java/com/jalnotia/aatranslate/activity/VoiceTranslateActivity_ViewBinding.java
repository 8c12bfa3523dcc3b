/*
 * Connects a VoiceTranslateActivity to the views of its layout: fields on the activity receive
 * views looked up by id, and seven views get click listeners that call the activity's handler
 * methods. The binding keeps the activity and each clicked view so that unbind can later null the
 * activity's fields and remove the listeners. Construction must happen after the layout is
 * inflated, and unbind may run only once.
 */
package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.customize.speechrecognitionview.RecognitionProgressView;

public class VoiceTranslateActivity_ViewBinding implements Unbinder {

    /**
     * Uses the window's decor view as the root for the lookups, so the activity's content view
     * must already be set.
     */
    public VoiceTranslateActivity_ViewBinding(VoiceTranslateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Cleared by unbind, which uses null to detect a second call.
     */
    private VoiceTranslateActivity target;
    /**
     * Each view with a listener is kept here so that unbind can remove its listener after the
     * activity's own fields are nulled.
     */
    private View rotateView;
    private View speakOnView;
    private View speakOffView;
    private View logoAView;
    private View logoBView;
    private View voiceAView;
    private View voiceBView;

    public VoiceTranslateActivity_ViewBinding(final VoiceTranslateActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from the layout or the view has another
        // type. The quoted text names the field in that error.
        target.imgLogoA = Utils.findRequiredViewAsType(source, R.id.img_icon_a, "field 'imgLogoA'", ImageView.class);
        target.imgLogoB = Utils.findRequiredViewAsType(source, R.id.img_icon_b, "field 'imgLogoB'", ImageView.class);
        target.tvResultA = Utils.findRequiredViewAsType(source, R.id.tv_result_a, "field 'tvResultA'", TextView.class);
        target.tvResultB = Utils.findRequiredViewAsType(source, R.id.tv_result_b, "field 'tvResultB'", TextView.class);
        target.tvLanguageNameA = Utils.findRequiredViewAsType(source, R.id.tv_language_name_a, "field 'tvLanguageNameA'", TextView.class);
        target.tvLanguageNameB = Utils.findRequiredViewAsType(source, R.id.tv_language_name_b, "field 'tvLanguageNameB'", TextView.class);
        target.recognitionProgressViewA = Utils.findRequiredViewAsType(source, R.id.recognition_view_a, "field 'recognitionProgressViewA'", RecognitionProgressView.class);
        target.recognitionProgressViewB = Utils.findRequiredViewAsType(source, R.id.recognition_view_b, "field 'recognitionProgressViewB'", RecognitionProgressView.class);
        target.imgVoiceA = Utils.findRequiredViewAsType(source, R.id.img_icon_voice_a, "field 'imgVoiceA'", ImageView.class);
        target.imgVoiceB = Utils.findRequiredViewAsType(source, R.id.img_icon_voice_b, "field 'imgVoiceB'", ImageView.class);
        target.imgVoicingA = Utils.findRequiredViewAsType(source, R.id.img_icon_voicing_a, "field 'imgVoicingA'", ImageView.class);
        target.imgVoicingB = Utils.findRequiredViewAsType(source, R.id.img_icon_voicing_b, "field 'imgVoicingB'", ImageView.class);

        // Views that are both stored in a field and clicked are found once as plain Views and then
        // cast, so the same instance gets the field and the listener.
        View imgRotate = Utils.findRequiredView(source, R.id.img_rotate, "field 'imgRotate' and method 'OnClickRotate'");
        target.imgRotate = Utils.castView(imgRotate, R.id.img_rotate, "field 'imgRotate'", ImageView.class);
        rotateView = imgRotate;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so rapid taps do not run OnClickRotate twice.
        imgRotate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRotate();
            }
        });

        View imgSpeakOn = Utils.findRequiredView(source, R.id.img_speak_on, "field 'imgSpeakOn' and method 'OnClickSpeakOn'");
        target.imgSpeakOn = Utils.castView(imgSpeakOn, R.id.img_speak_on, "field 'imgSpeakOn'", ImageView.class);
        speakOnView = imgSpeakOn;
        imgSpeakOn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSpeakOn();
            }
        });

        View imgSpeakOff = Utils.findRequiredView(source, R.id.img_speak_off, "field 'imgSpeakOff' and method 'OnClickSpeakOff'");
        target.imgSpeakOff = Utils.castView(imgSpeakOff, R.id.img_speak_off, "field 'imgSpeakOff'", ImageView.class);
        speakOffView = imgSpeakOff;
        imgSpeakOff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSpeakOff();
            }
        });

        target.layoutRotate = Utils.findRequiredViewAsType(source, R.id.layout_rotate, "field 'layoutRotate'", LinearLayout.class);

        // This layout and the three below it only forward clicks. No activity field receives them,
        // so they are kept solely in this binding.
        View layoutLogoA = Utils.findRequiredView(source, R.id.layout_logo_a, "method 'OnClickLogoA'");
        logoAView = layoutLogoA;
        layoutLogoA.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLogoA();
            }
        });

        View layoutLogoB = Utils.findRequiredView(source, R.id.layout_logo_b, "method 'OnClickLogoB'");
        logoBView = layoutLogoB;
        layoutLogoB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLogoB();
            }
        });
        View layoutVoiceA = Utils.findRequiredView(source, R.id.layout_voice_a, "method 'OnClickVoiceA'");
        voiceAView = layoutVoiceA;
        layoutVoiceA.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickVoiceA();
            }
        });
        View layoutVoiceB = Utils.findRequiredView(source, R.id.layout_voice_b, "method 'OnClickVoiceB'");
        voiceBView = layoutVoiceB;
        layoutVoiceB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickVoiceB();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field nulled before the work below, so a second
        // call throws instead of clearing twice.
        VoiceTranslateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgLogoA = null;
        target.imgLogoB = null;
        target.tvResultA = null;
        target.tvResultB = null;
        target.tvLanguageNameA = null;
        target.tvLanguageNameB = null;
        target.recognitionProgressViewA = null;
        target.recognitionProgressViewB = null;
        target.imgVoiceA = null;
        target.imgVoiceB = null;
        target.imgVoicingA = null;
        target.imgVoicingB = null;
        target.imgRotate = null;
        target.imgSpeakOn = null;
        target.imgSpeakOff = null;
        target.layoutRotate = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it after unbinding.
        rotateView.setOnClickListener(null);
        rotateView = null;
        speakOnView.setOnClickListener(null);
        speakOnView = null;
        speakOffView.setOnClickListener(null);
        speakOffView = null;
        logoAView.setOnClickListener(null);
        logoAView = null;
        logoBView.setOnClickListener(null);
        logoBView = null;
        voiceAView.setOnClickListener(null);
        voiceAView = null;
        voiceBView.setOnClickListener(null);
        voiceBView = null;
    }
}
