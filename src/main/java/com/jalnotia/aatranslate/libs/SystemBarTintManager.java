package com.jalnotia.aatranslate.libs;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar on releases without Window.setStatusBarColor (before Lollipop): a view
 * as tall as the status bar is put at the top of the decor view, behind a translucent status bar.
 * It shows only when the window has FLAG_TRANSLUCENT_STATUS (KitKat); without it the status bar
 * is opaque and nothing is added. Create it after the content view is set.
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        boolean translucent = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (!translucent) {
            statusBarTintView = null;
            return;
        }
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) window.getDecorView()).addView(statusBarTintView);
    }

    private static int statusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the tint from a colour or drawable resource. */
    public void setStatusBarTintResource(int resId) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundResource(resId);
        }
    }
}
