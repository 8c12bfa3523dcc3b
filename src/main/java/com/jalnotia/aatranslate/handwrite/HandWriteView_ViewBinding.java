/*
 * Connects HandWriteView's annotated fields to the children of a source view, and attaches
 * debounced click listeners that call the matching handler methods; unbind undoes both.
 * ButterKnife.bind(this) in HandWriteView resolves to this class by its name and runs the
 * two-argument constructor with the view itself as source. After the constructor, every bound
 * field of the target is non-null. unbind nulls those fields, detaches the listeners and then
 * refuses a second call.
 */
package com.jalnotia.aatranslate.handwrite;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * One instance serves one HandWriteView for the span between bind and unbind.
 */
public class HandWriteView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value is what marks the bindings as already released.
     */
    private HandWriteView target;

    /**
     * Kept apart from the target's fields so unbind can still detach listeners after it has nulled
     * those fields.
     */
    private View result1Button;
    private View result2Button;
    private View result3Button;
    private View result4Button;
    private View result5Button;
    private View result6Button;
    private View result7Button;
    private View backButton;
    private View clearButton;
    private View spaceButton;
    private View closeButton;

    /**
     * Uses the target as its own search root, since HandWriteView inflates its layout into itself.
     */
    public HandWriteView_ViewBinding(HandWriteView target) {
        this(target, target);
    }

    /**
     * Each lookup fails at once, with the given description naming the field and method, when the
     * id is missing or the view has the wrong type. As a result, a layout lacking any of these ids
     * cannot bind partially.
     */
    public HandWriteView_ViewBinding(final HandWriteView target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the field, stored for
        // unbind, and then given its listener.
        View view;
        target.layoutHandWriting = Utils.findRequiredViewAsType(source, R.id.handwriting_layout, "field 'layoutHandWriting'", LinearLayout.class);
        target.layoutDrawing = Utils.findRequiredViewAsType(source, R.id.drawing_layout, "field 'layoutDrawing'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_result_a, "field 'result1' and method 'result1Click'");
        target.result1 = Utils.castView(view, R.id.btn_result_a, "field 'result1'", TextView.class);
        result1Button = view;
        // DebouncingOnClickListener drops further clicks on this or any other debounced view until
        // the main thread runs the re-enable it posts. A quick double tap on two candidates
        // therefore delivers only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_b, "field 'result2' and method 'result2Click'");
        target.result2 = Utils.castView(view, R.id.btn_result_b, "field 'result2'", TextView.class);
        result2Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_c, "field 'result3' and method 'result3Click'");
        target.result3 = Utils.castView(view, R.id.btn_result_c, "field 'result3'", TextView.class);
        result3Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result3Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_d, "field 'result4' and method 'result4Click'");
        target.result4 = Utils.castView(view, R.id.btn_result_d, "field 'result4'", TextView.class);
        result4Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result4Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_e, "field 'result5' and method 'result5Click'");
        target.result5 = Utils.castView(view, R.id.btn_result_e, "field 'result5'", TextView.class);
        result5Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result5Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_f, "field 'result6' and method 'result6Click'");
        target.result6 = Utils.castView(view, R.id.btn_result_f, "field 'result6'", TextView.class);
        result6Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result6Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_result_g, "field 'result7' and method 'result7Click'");
        target.result7 = Utils.castView(view, R.id.btn_result_g, "field 'result7'", TextView.class);
        result7Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.result7Click();
            }
        });
        // Separator views are bound as plain View, with no cast and no listener.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
        target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
        target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
        target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClick'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
        clearButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClick();
            }
        });
        // The field name btnSpance is used as declared in HandWriteView; the binding must spell it
        // the same way.
        view = Utils.findRequiredView(source, R.id.btn_space, "field 'btnSpance' and method 'onSpaceClick'");
        target.btnSpance = Utils.castView(view, R.id.btn_space, "field 'btnSpance'", ImageButton.class);
        spaceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpaceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    /**
     * The target is checked and cleared first, so a second call throws instead of touching fields
     * that are already null.
     */
    @Override
    public void unbind() {
        HandWriteView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so handler code that runs after
        // unbind would meet null views.
        target.layoutHandWriting = null;
        target.layoutDrawing = null;
        target.result1 = null;
        target.result2 = null;
        target.result3 = null;
        target.result4 = null;
        target.result5 = null;
        target.result6 = null;
        target.result7 = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.view5 = null;
        target.view6 = null;
        target.view7 = null;
        target.btnBack = null;
        target.btnClear = null;
        target.btnSpance = null;
        target.btnClose = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reach the released HandWriteView.
        result1Button.setOnClickListener(null);
        result1Button = null;
        result2Button.setOnClickListener(null);
        result2Button = null;
        result3Button.setOnClickListener(null);
        result3Button = null;
        result4Button.setOnClickListener(null);
        result4Button = null;
        result5Button.setOnClickListener(null);
        result5Button = null;
        result6Button.setOnClickListener(null);
        result6Button = null;
        result7Button.setOnClickListener(null);
        result7Button = null;
        backButton.setOnClickListener(null);
        backButton = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        spaceButton.setOnClickListener(null);
        spaceButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
