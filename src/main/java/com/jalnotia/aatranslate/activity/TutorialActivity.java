/*
 * Steps through four title and description pairs on one screen, keeping the current index in
 * slide. BaseActivity's onCreate order matters here: initViews binds the views, setListeners
 * restores the index from the saved state, and bind then draws that slide, so a rotation reopens
 * on the same page. Each button tap moves forward one slide. On the last slide the tap records the
 * first launch as finished, starts MainActivity and closes this screen, so Back does not return to
 * the tutorial.
 */
package com.jalnotia.aatranslate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BaseActivity;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;

/**
 * First-launch slides. The last slide's button marks the first launch done and opens the main
 * screen.
 */
public class TutorialActivity extends BaseActivity {
    private static final String KEY_SLIDE = "tutorial_slide";
    /**
     * SLIDES and DESCRIPTIONS are read with the same index, so they must keep the same length;
     * SLIDES.length also sets the last index and the indicator's total.
     */
    private static final int[] SLIDES = {R.string.slide_1, R.string.slide_2, R.string.slide_3, R.string.slide_4};
    private static final int[] DESCRIPTIONS = {R.string.slide_1_desc, R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc};

    @BindView(R.id.tv_tutorial_slide)
    TextView tvSlide;
    @BindView(R.id.tv_tutorial_desc)
    TextView tvDesc;
    @BindView(R.id.tv_tutorial_indicator)
    TextView tvIndicator;
    @BindView(R.id.btn_tutorial_next)
    Button btnNext;

    /**
     * Index of the slide shown, from 0 to SLIDES.length - 1; it starts at 0 on a fresh launch.
     */
    private int slide;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tutorial);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        // The 0 default covers a saved state that holds no index.
        if (savedInstanceState != null) slide = savedInstanceState.getInt(KEY_SLIDE, 0);
    }

    @Override
    protected void bind() {
        showSlide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SLIDE, slide);
    }

    private void showSlide() {
        tvSlide.setText(SLIDES[slide]);
        tvDesc.setText(DESCRIPTIONS[slide]);
        // With slide 0 and four slides the indicator gets the arguments 1 and 4, a one-based
        // position over the total.
        tvIndicator.setText(getString(R.string.tutorial_indicator, slide + 1, SLIDES.length));
        // Of the four slides, only index 3 gets the finish label, which matches the branch in
        // OnClickNext that leaves the tutorial.
        btnNext.setText(slide == SLIDES.length - 1 ? R.string.tutorial_finish : R.string.tutorial_next);
    }

    @OnClick(R.id.btn_tutorial_next)
    void OnClickNext() {
        if (slide < SLIDES.length - 1) {
            slide++;
            showSlide();
        } else {
            // The flag is saved before the screen is left, so the next launch skips this screen.
            SharedPreferencesControl.setFirstTimeLaunch(this, false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
