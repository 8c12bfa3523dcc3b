/*
 * Shows a HandWriteView in a full-width dialog pinned to the bottom of the screen without dimming
 * what lies behind it. Button and result events from that view are relayed to a Callback set by
 * the caller. The view exists only after onCreate, so calling setLanguageCode before the dialog is
 * first shown has no effect.
 */
package com.jalnotia.aatranslate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.handwrite.HandWriteView;
import com.jalnotia.aatranslate.handwrite.OnHandWriteListener;

public class HandWriteDialog extends Dialog implements OnHandWriteListener {
    private HandWriteView handWriteView;
    private Callback callback;
    private Context context;
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLOSE = 2;
    public static final int BUTTON_SPACE = 3;
    public interface Callback{
        void onButtonClicked(int indexButton);
        void onClickResults(String nameClickedResult);
    }

    public HandWriteDialog(Context context) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
    }

    /**
     * This constructor and the next one skip R.style.DialogSlideAnim and leave context unset.
     */
    public HandWriteDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected HandWriteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    /**
     * Replaces any earlier callback; passing null stops all forwarding.
     */
    public void setCallback(Callback callback){
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handwrite);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // A dim amount of zero keeps the screen behind fully visible while the user writes.
        window.setDimAmount(0F);
        handWriteView = findViewById(R.id.hand_write_dialog);
        // Registers this dialog so the view's events reach the forwarding methods below.
        handWriteView.setOnHandWriteListener(this);
    }

    public void setLanguageCode(String langCode) {
        if(handWriteView != null) {
            handWriteView.setLanguageCode(langCode);
        }
    }
    @Override
    public void show() {
        try {
            // Any exception thrown while showing is swallowed, and the dialog simply stays hidden.
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onButtonClicked(int indexButton) {
        // Events that arrive before setCallback, or after the callback is cleared, are dropped.
        if(callback != null){
            callback.onButtonClicked(indexButton);
        }
    }

    @Override
    public void onClickResults(String nameClickedResult) {
        if(callback != null){
            callback.onClickResults(nameClickedResult);
        }
    }
}
