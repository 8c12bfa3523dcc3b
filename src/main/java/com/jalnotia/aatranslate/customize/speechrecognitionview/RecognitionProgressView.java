package com.jalnotia.aatranslate.customize.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * A row of rounded bars that shows the state of a {@link SpeechRecognizer}: after {@link #play()}
 * the bars bob gently (idle), while the user speaks they follow the input level, and between the
 * end of speech and the results they circle around the centre. {@link #stop()} freezes them as
 * dots.
 *
 * <p>{@link #setSpeechRecognizer} makes this view the recognizer's listener; every callback is
 * forwarded to the listener given through {@link #setRecognitionListener}.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private static final int STATE_STOPPED = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_SPEAKING = 2;
    private static final int STATE_ROTATING = 3;

    /** Period of the idle bobbing and of one turn while rotating, in ms. */
    private static final long IDLE_PERIOD = 1200;
    private static final long ROTATION_PERIOD = 1000;
    /** Usual range of the recognizer's rmsdB values. */
    private static final float RMS_MIN = -2f;
    private static final float RMS_MAX = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private SpeechRecognizer speechRecognizer;
    private RecognitionListener recognitionListener;

    private int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY};
    private float[] maxHeights;
    /** Current extra height of each bar above its dot size, smoothed towards the input level. */
    private float[] levels = new float[colors.length];
    private float circleRadius;
    private float spacing;
    private float idleAmplitude;
    private float rotationRadius;

    private int state = STATE_STOPPED;
    private float rmsLevel;
    private long stateStart;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        circleRadius = 5 * density;
        spacing = 11 * density;
        idleAmplitude = 3 * density;
        rotationRadius = 25 * density;
        setBarMaxHeightsInDp(new int[]{60, 46, 70, 54, 64});
    }

    /** Makes this view the recognizer's listener; callbacks go on to {@link #setRecognitionListener}'s listener. */
    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        speechRecognizer = recognizer;
        if (recognizer != null) {
            recognizer.setRecognitionListener(this);
        }
    }

    public void setRecognitionListener(RecognitionListener listener) {
        recognitionListener = listener;
    }

    /** One bar per colour. */
    public void setColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        this.colors = colors.clone();
        levels = new float[colors.length];
        requestLayout();
        invalidate();
    }

    /** Maximum bar heights in dp, matched to the colours by index (repeated if shorter). */
    public void setBarMaxHeightsInDp(int[] heights) {
        if (heights == null || heights.length == 0) {
            return;
        }
        maxHeights = new float[heights.length];
        for (int i = 0; i < heights.length; i++) {
            maxHeights[i] = heights[i] * density;
        }
        requestLayout();
        invalidate();
    }

    /** Radius of a bar's round ends, i.e. half the bar width. */
    public void setCircleRadiusInDp(int radius) {
        circleRadius = radius * density;
        requestLayout();
        invalidate();
    }

    /** Gap between neighbouring bars. */
    public void setSpacingInDp(int spacing) {
        this.spacing = spacing * density;
        requestLayout();
        invalidate();
    }

    /** How far the bars bob while idle. */
    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitude = amplitude * density;
        invalidate();
    }

    /** Radius of the circle the bars travel on between the end of speech and the results. */
    public void setRotationRadiusInDp(int radius) {
        rotationRadius = radius * density;
        requestLayout();
        invalidate();
    }

    /** Starts the idle animation. */
    public void play() {
        setState(STATE_IDLE);
    }

    /** Stops any animation and shows the bars as still dots. */
    public void stop() {
        setState(STATE_STOPPED);
    }

    private void setState(int newState) {
        state = newState;
        stateStart = SystemClock.uptimeMillis();
        rmsLevel = 0;
        Arrays.fill(levels, 0);
        invalidate();
    }

    private float maxHeight(int i) {
        return maxHeights[i % maxHeights.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bars = colors.length;
        float tallest = 0;
        for (int i = 0; i < bars; i++) {
            tallest = Math.max(tallest, maxHeight(i));
        }
        float width = Math.max(bars * 2 * circleRadius + (bars - 1) * spacing, 2 * (rotationRadius + circleRadius));
        float height = Math.max(tallest, 2 * (rotationRadius + circleRadius));
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = colors.length;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float firstX = centerX - ((bars - 1) * (2 * circleRadius + spacing)) / 2f;
        long elapsed = SystemClock.uptimeMillis() - stateStart;

        for (int i = 0; i < bars; i++) {
            paint.setColor(colors[i]);
            if (state == STATE_ROTATING) {
                double angle = 2 * Math.PI * (elapsed % ROTATION_PERIOD) / ROTATION_PERIOD + 2 * Math.PI * i / bars;
                canvas.drawCircle(centerX + (float) (rotationRadius * Math.cos(angle)),
                        centerY + (float) (rotationRadius * Math.sin(angle)), circleRadius, paint);
                continue;
            }
            float x = firstX + i * (2 * circleRadius + spacing);
            float offsetY = 0;
            float extra = 0;
            if (state == STATE_IDLE) {
                offsetY = (float) (idleAmplitude * Math.sin(2 * Math.PI * elapsed / IDLE_PERIOD + i * Math.PI / 2));
            } else if (state == STATE_SPEAKING) {
                // The middle bars react more than the outer ones; heights ease towards the target.
                float weight = 1f - 0.5f * Math.abs(i - (bars - 1) / 2f) / Math.max(1f, (bars - 1) / 2f);
                float target = Math.max(0, maxHeight(i) - 2 * circleRadius) * rmsLevel * weight;
                levels[i] += (target - levels[i]) * 0.3f;
                extra = levels[i];
            }
            rect.set(x - circleRadius, centerY + offsetY - circleRadius - extra / 2,
                    x + circleRadius, centerY + offsetY + circleRadius + extra / 2);
            canvas.drawRoundRect(rect, circleRadius, circleRadius, paint);
        }
        if (state != STATE_STOPPED) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (recognitionListener != null) {
            recognitionListener.onReadyForSpeech(params);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        setState(STATE_SPEAKING);
        if (recognitionListener != null) {
            recognitionListener.onBeginningOfSpeech();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (state == STATE_SPEAKING) {
            rmsLevel = Math.max(0f, Math.min(1f, (rmsdB - RMS_MIN) / (RMS_MAX - RMS_MIN)));
            invalidate();
        }
        if (recognitionListener != null) {
            recognitionListener.onRmsChanged(rmsdB);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (recognitionListener != null) {
            recognitionListener.onBufferReceived(buffer);
        }
    }

    @Override
    public void onEndOfSpeech() {
        setState(STATE_ROTATING);
        if (recognitionListener != null) {
            recognitionListener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        setState(STATE_IDLE);
        if (recognitionListener != null) {
            recognitionListener.onError(error);
        }
    }

    @Override
    public void onResults(Bundle results) {
        setState(STATE_IDLE);
        if (recognitionListener != null) {
            recognitionListener.onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (recognitionListener != null) {
            recognitionListener.onPartialResults(partialResults);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (recognitionListener != null) {
            recognitionListener.onEvent(eventType, params);
        }
    }

    // The segmented-session and language callbacks exist from API 33/34; older releases never call
    // these.
    @Override
    public void onSegmentResults(Bundle segmentResults) {
        if (recognitionListener != null) {
            recognitionListener.onSegmentResults(segmentResults);
        }
    }

    @Override
    public void onEndOfSegmentedSession() {
        if (recognitionListener != null) {
            recognitionListener.onEndOfSegmentedSession();
        }
    }

    @Override
    public void onLanguageDetection(Bundle results) {
        if (recognitionListener != null) {
            recognitionListener.onLanguageDetection(results);
        }
    }
}
