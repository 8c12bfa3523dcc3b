package com.jalnotia.aatranslate.customize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows its text collapsed to a few lines, ended by an ellipsis, and expands to the
 * full text on tap (a second tap collapses it again). The collapsed line count is the layout's
 * android:maxLines, or 3 without one. Any text, including Html spans, can be set; new text starts
 * collapsed. A click listener set by a caller runs after the toggle.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int DEFAULT_COLLAPSED_LINES = 3;

    private int collapsedLines;
    private boolean expanded;
    private boolean ready;
    private OnClickListener extraClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLines = getMaxLines();
        collapsedLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_COLLAPSED_LINES;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
                if (extraClickListener != null) {
                    extraClickListener.onClick(v);
                }
            }
        });
        ready = true;
        setExpanded(false);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Keeps the internal toggle listener installed; the caller's one is chained after it.
        extraClickListener = listener;
        setClickable(true);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Called by the TextView constructor too, before this class is set up.
        if (ready) {
            setExpanded(false);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
