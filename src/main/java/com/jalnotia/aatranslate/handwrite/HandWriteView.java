/*
 * Lets the user write with a finger, sends the ink to a remote handwriting-recognition endpoint
 * and shows up to seven returned candidates as tappable slots. The inner PaintView draws the path
 * and records each touch point into four parallel lists on the outer view: x, y, milliseconds
 * since the first touch, and stroke index. Each finger lift calls requestApi, which turns those
 * lists into JSON ink and posts it; the reply fills the slots through showResponse. Tapping a
 * candidate or the back, space or clear button notifies the OnHandWriteListener where one applies,
 * then refreshView wipes ink, lists and slots so the next word starts fresh. The drawing area's
 * size, captured in onSizeChanged, is sent as the writing area.
 */
package com.jalnotia.aatranslate.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jalnotia.aatranslate.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the recognition state shared with PaintView. The four point lists must stay the same
 * length and in step, because requestApi reads them by a common index.
 */
public class HandWriteView extends RelativeLayout {

    @BindView(R.id.handwriting_layout)
    LinearLayout layoutHandWriting;
    @BindView(R.id.drawing_layout)
    LinearLayout layoutDrawing;
    @BindView(R.id.btn_result_a)
    TextView result1;
    @BindView(R.id.btn_result_b)
    TextView result2;
    @BindView(R.id.btn_result_c)
    TextView result3;
    @BindView(R.id.btn_result_d)
    TextView result4;
    @BindView(R.id.btn_result_e)
    TextView result5;
    @BindView(R.id.btn_result_f)
    TextView result6;
    @BindView(R.id.btn_result_g)
    TextView result7;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btn_space)
    ImageButton btnSpance;
    @BindView(R.id.btn_close)
    ImageButton btnClose;

    PaintView paintView;
    private Paint strokePaint;
    /**
     * Static, so setLanguageCode on any instance changes the language for every HandWriteView. It
     * becomes the prefix of the itc query parameter, so "en" gives "en-t-i0-handwrit".
     */
    public static String LANGUAGE_CODE = "en";

    /**
     * Origin of the ink timeline, in uptime milliseconds; 0 means no touch since the last reset.
     * The first ACTION_DOWN after a reset sets it, so every later point's time is measured from
     * that touch.
     */
    Long time = 0l;
    ArrayList<Float> arrayX;
    ArrayList<Float> arrayY;
    ArrayList<Integer> arrayTime;
    /**
     * strokeCount counts finished strokes and is recorded per point here; requestApi groups the
     * points into strokes by it and sends x, y and time.
     */
    ArrayList<Integer> arrayPoint;
    /**
     * Index of the stroke being drawn. Points are tagged with it, and ACTION_UP increments it, so
     * finished strokes are numbered 0 to strokeCount - 1.
     */
    int strokeCount = 0;
    /**
     * Width and height of PaintView in pixels, set by its onSizeChanged and sent as the writing
     * guide; both are 0 until the first layout pass.
     */
    int x, y;
    private OnHandWriteListener onHandWriteListener;
    /**
     * Codes passed to onButtonClicked. The clear button has none because it only resets the view
     * locally.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLOSE = 2;
    public static final int BUTTON_SPACE = 3;

    public HandWriteView(Context context) {
        super(context);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, since binding looks up the inflated children.
     * Binding must come before addView, which needs layoutDrawing to be set.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.handwriteview, this, true);
        ButterKnife.bind(this);
        arrayX = new ArrayList<>();
        arrayY = new ArrayList<>();
        arrayTime = new ArrayList<>();
        arrayPoint = new ArrayList<>();
        strokeCount = 0;
        // PaintView is a non-static inner class, so it reads and writes this view's lists,
        // counters and strokePaint directly.
        paintView = new PaintView(this, context);
        layoutDrawing.addView(paintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initPaint();
    }

    public void setLanguageCode(String languageCode) {
        LANGUAGE_CODE = languageCode;
    }

    /**
     * Gray 4-pixel strokes with round joins and caps. The round cap also lets a single tap, drawn
     * as a zero-length line, show as a dot.
     */
    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4f);
    }

    /**
     * Builds the ink as one [x, y, time] entry per stroke since the last reset, so earlier strokes
     * are sent again with each request. For a stroke through (10,20) at 0 ms and (12,25) at 16 ms,
     * then a stroke at (30,40) at 50 ms, the ink is
     * [[[10.0,12.0],[20.0,25.0],[0,16]],[[30.0],[40.0],[50]]].
     */
    private void requestApi() {
        StringBuilder str = new StringBuilder();
        str.append("["); //[
        // The loop runs after ACTION_UP has incremented strokeCount, so the stroke just finished
        // is included. After the first lift, for example, strokeCount is 1 and only s = 0 is sent.
        for (int s = 0; s < strokeCount; s++) {
            // A stroke left without points (the panel was reset while a finger was down) is skipped.
            if (!arrayPoint.contains(s))
                continue;
            str.append("[[");
            // The index i walks arrayX but reads arrayPoint, which relies on the lists being
            // appended together.
            for (int i = 0; i < arrayX.size(); i++) {
                if (arrayPoint.get(i) == s)
                    str.append(arrayX.get(i) + ",");
            }
            // Drops the trailing comma; the stroke holds at least one point.
            str.deleteCharAt(str.length() - 1);
            str.append("],");

            str.append("[");
            for (int i = 0; i < arrayY.size(); i++) {
                if (arrayPoint.get(i) == s)
                    str.append(arrayY.get(i) + ",");
            }
            str.deleteCharAt(str.length() - 1);
            str.append("],");

            str.append("[");
            for (int i = 0; i < arrayTime.size(); i++) {
                if (arrayPoint.get(i) == s)
                    str.append(arrayTime.get(i) + ",");
            }
            str.deleteCharAt(str.length() - 1);
            str.append("]").append("],");
        }
        // Drops the last stroke's trailing comma, which relies on at least one stroke.
        str.deleteCharAt(str.length() - 1);
        str.append("]");
        JSONObject request = null;
        try {
            // The JSON is assembled by string concatenation. If str came out malformed, the parse
            // throws, the catch below logs it, and no request is sent. max_num_results is 7 to
            // match the seven candidate slots.
            request = new JSONObject("{\"options\":\"enable_pre_space\",\"requests\":[{\"max_num_results\":" + 7 + ",\"writing_guide\":{\"writing_area_width\":" + x + ",\"writing_area_height\":" + y + "},\"ink\":" + str.toString() + "}]}");

            // A newer ink replaces a request still pending, so a late reply cannot overwrite it.
            AndroidNetworking.cancel("handwrite");
            AndroidNetworking.post("https://inputtools.google.com/request?itc=" + LANGUAGE_CODE + "-t-i0-handwrit&app=translate")
                    .addJSONObjectBody(request)
                    .addHeaders("Content-type", "application/json")
                    .setTag("handwrite")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            JSONArray jsonArray = response;
                            try {
                                // Candidates sit at response[1][0][1]; a reply without that path
                                // (an error status) fills no slot.
                                jsonArray = response.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            // Each slot is filled in its own try. A reply with, say, three
                            // candidates fills slots one to three, getString throws for index 3
                            // onward, and those later slots are left as they were.
                            try {
                                showResponse(result1, view1, jsonArray.getString(0));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result2, view2, jsonArray.getString(1));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result3, view3, jsonArray.getString(2));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result4, view4, jsonArray.getString(3));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result5, view5, jsonArray.getString(4));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result6, view6, jsonArray.getString(5));
                            } catch (Exception e) {

                            }
                            try {
                                showResponse(result7, view7, jsonArray.getString(6));
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A separator view is shown only together with its candidate slot, and the text is set before
     * the slot becomes visible.
     */
    private void showResponse(TextView buttonResult, View viewResult, String text) {
        if (buttonResult != null) {
            buttonResult.setText(text);
            buttonResult.setVisibility(VISIBLE);
            if (viewResult != null)
                viewResult.setVisibility(VISIBLE);
        }
    }

    /**
     * Draws the ink and feeds every touch point into the outer view's lists. It also keeps an
     * offscreen bitmap sized to itself.
     */
    class PaintView extends View {
        private Bitmap bitmap;
        private Canvas canvas;
        private Path path = new Path();
        /**
         * onMove appends an entry here. onDraw paints only the last entry, and an empty list draws
         * nothing beyond the white background.
         */
        private ArrayList<MyPaint> myPaints = new ArrayList<>();
        final HandWriteView handWriteView;

        public PaintView(HandWriteView handWriteView, Context context) {
            super(context);
            this.handWriteView = handWriteView;
            this.setBackgroundColor(Color.WHITE);
        }

        /**
         * Emptying myPaints and resetting the path makes the next onDraw paint nothing; invalidate
         * schedules that redraw.
         */
        public void onDestroyPaint() {
            myPaints.clear();
            path.reset();
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (this.myPaints.size() > 0) {
                canvas.drawPath(this.myPaints.get(this.myPaints.size() - 1).getPath(),
                        this.myPaints.get(this.myPaints.size() - 1).getPaint());
            }
        }

        /**
         * This runs before the first touch can arrive, and onTouchEvent depends on it because
         * canvas is null until it has run. A resize replaces the bitmap and also changes the
         * writing-area size sent with later requests.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            x = w;
            y = h;

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {

            // The current path is drawn into the offscreen bitmap before the event is handled.
            MyPaint myPaint = new MyPaint();
            canvas.drawPath(path, strokePaint);

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(motionEvent.getX(), motionEvent.getY());
                path.lineTo(motionEvent.getX(), motionEvent.getY());
                // The timeline starts at the first touch after a reset. If that touch happens at
                // uptime 1000 ms, time becomes 1000 and the point is stamped 0. A move at 1016 ms
                // is stamped 16, and a second stroke beginning at 1050 ms is stamped 50.
                if (time == 0)
                    time = SystemClock.uptimeMillis();

                arrayX.add(motionEvent.getX());
                arrayY.add(motionEvent.getY());
                arrayTime.add((int) (SystemClock.uptimeMillis() - time));
                arrayPoint.add(strokeCount);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Every move sample becomes a point of the current stroke. Only moves add a
                // MyPaint entry, so a tap without movement adds none.
                path.lineTo(motionEvent.getX(), motionEvent.getY());

                arrayX.add(motionEvent.getX());
                arrayY.add(motionEvent.getY());
                arrayTime.add((int) (SystemClock.uptimeMillis() - time));
                arrayPoint.add(strokeCount);

                myPaint.setPath(path);
                myPaint.setPaint(strokePaint);
                myPaints.add(myPaint);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The lift records no point of its own. Incrementing before requestApi closes the
                // stroke, so later points start stroke strokeCount + 1.
                strokeCount++;

                requestApi();
            }

            // Other actions, such as a cancel, record nothing but still trigger a redraw.
            // Returning true keeps the move and up events of the gesture coming to this view.
            this.invalidate();

            return true;
        }
    }

    /**
     * Hands the candidate's current text to the listener, if one is set, then resets so the next
     * word is written on an empty pad. The other six result handlers work the same way for their
     * slots.
     */
    @OnClick(R.id.btn_result_a)
    protected void result1Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result1.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_b)
    protected void result2Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result2.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_c)
    protected void result3Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result3.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_d)
    protected void result4Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result4.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_e)
    protected void result5Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result5.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_f)
    protected void result6Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result6.getText().toString());
        refreshView();
    }

    @OnClick(R.id.btn_result_g)
    protected void result7Click() {
        if (onHandWriteListener != null)
            onHandWriteListener.onClickResults(result7.getText().toString());
        refreshView();
    }

    /**
     * Notifies the listener with BUTTON_BACK, then clears the ink and candidates.
     */
    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        if (onHandWriteListener != null)
            onHandWriteListener.onButtonClicked(BUTTON_BACK);
        refreshView();
    }

    /**
     * Close only notifies the listener; the ink and candidates stay as they are.
     */
    @OnClick(R.id.btn_close)
    protected void onCloseClick() {
        if (onHandWriteListener != null)
            onHandWriteListener.onButtonClicked(BUTTON_CLOSE);
    }

    /**
     * Clear only wipes local state, and the listener is not told.
     */
    @OnClick(R.id.btn_clear)
    protected void onClearClick() {
        refreshView();
    }

    /**
     * Notifies the listener with BUTTON_SPACE, then resets the view like a candidate tap does.
     */
    @OnClick(R.id.btn_space)
    protected void onSpaceClick() {
        if (onHandWriteListener != null)
            onHandWriteListener.onButtonClicked(BUTTON_SPACE);
        refreshView();
    }

    /**
     * Resets drawing, candidates and point data, so the next touch starts a new timeline at 0 ms;
     * a reply still pending is dropped.
     */
    private void refreshView() {
        // Cancelling first stops a late reply from refilling the slots this method is about to
        // clear.
        AndroidNetworking.cancel("handwrite");
        // The first slot is emptied but stays visible. The other six slots and all seven
        // separators are hidden until showResponse shows them again.
        result1.setText("");
        result2.setVisibility(GONE);
        result3.setVisibility(GONE);
        result4.setVisibility(GONE);
        result5.setVisibility(GONE);
        result6.setVisibility(GONE);
        result7.setVisibility(GONE);
        view1.setVisibility(GONE);
        view2.setVisibility(GONE);
        view3.setVisibility(GONE);
        view4.setVisibility(GONE);
        view5.setVisibility(GONE);
        view6.setVisibility(GONE);
        view7.setVisibility(GONE);
        paintView.onDestroyPaint();
        // Zeroing time makes the next ACTION_DOWN start a new timeline. Fresh lists and a zero
        // strokeCount mean the next request carries only the new ink.
        time = 0l;
        arrayX = new ArrayList<>();
        arrayY = new ArrayList<>();
        arrayPoint = new ArrayList<>();
        arrayTime = new ArrayList<>();
        strokeCount = 0;
    }

    /**
     * Only one listener is kept, and a new call replaces it. Passing null is allowed because every
     * callback site checks for null.
     */
    public void setOnHandWriteListener(OnHandWriteListener onHandWriteListener) {
        this.onHandWriteListener = onHandWriteListener;
    }
}
