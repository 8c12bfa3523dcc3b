package com.jalnotia.aatranslate.customize.floatingview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views (chat-head style bubbles) in overlay windows above other apps. A bubble can be
 * dragged; a touch without movement performs the view's click. While a bubble is dragged a trash
 * icon shows at the bottom of the screen, switching to the "action" image when the bubble is over
 * it; dropping the bubble there calls {@link FloatingViewListener#onFinishFloatingView()}.
 * Elsewhere the bubble is released against the nearest side edge. Needs the overlay permission on
 * a device; main thread only.
 */
public class FloatingViewManager {
    /** Bubbles are shown. */
    public static final int DISPLAY_MODE_SHOW = 1;
    /** Bubbles are hidden (for example while a full window of the owner is open). */
    public static final int DISPLAY_MODE_HIDE = 2;

    private static final long SNAP_DURATION = 200;
    private static final int TRASH_BOTTOM_MARGIN_DP = 32;

    /** Settings of one bubble. */
    public static class Options {
        /** How far (px) the bubble may go past the screen's side edges; it rests that far out. */
        public int overMargin;
    }

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final int touchSlop;
    private final List<View> floatingViews = new ArrayList<>();

    private FrameLayout trashLayout;
    private ImageView fixedTrash;
    private ImageView actionTrash;
    private int fixedTrashImage;
    private int actionTrashImage;
    private int displayMode = DISPLAY_MODE_SHOW;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Image of the trash while no bubble is over it. */
    public void setFixedTrashIconImage(int resId) {
        fixedTrashImage = resId;
        if (fixedTrash != null) {
            fixedTrash.setImageResource(resId);
        }
    }

    /** Image of the trash while a bubble is over it. */
    public void setActionTrashIconImage(int resId) {
        actionTrashImage = resId;
        if (actionTrash != null) {
            actionTrash.setImageResource(resId);
        }
    }

    /** Adds the view as a draggable bubble at the right edge, a third of the way down the screen. */
    @SuppressLint("ClickableViewAccessibility")
    public void addViewToWindow(View view, Options options) {
        if (trashLayout == null) {
            addTrashToWindow();
        }
        DisplayMetrics metrics = screen();
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = metrics.widthPixels - view.getMeasuredWidth() + options.overMargin;
        params.y = metrics.heightPixels / 3;
        view.setOnTouchListener(new DragHandler(params, options));
        view.setVisibility(displayMode == DISPLAY_MODE_SHOW ? View.VISIBLE : View.GONE);
        windowManager.addView(view, params);
        floatingViews.add(view);
    }

    /** {@link #DISPLAY_MODE_SHOW} (1) or {@link #DISPLAY_MODE_HIDE} (2). */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        for (View view : floatingViews) {
            view.setVisibility(mode == DISPLAY_MODE_SHOW ? View.VISIBLE : View.GONE);
        }
        if (mode != DISPLAY_MODE_SHOW && trashLayout != null) {
            trashLayout.setVisibility(View.GONE);
        }
    }

    /** Removes every bubble and the trash from the window manager. */
    public void removeAllViewToWindow() {
        for (View view : floatingViews) {
            removeFromWindow(view);
        }
        floatingViews.clear();
        if (trashLayout != null) {
            removeFromWindow(trashLayout);
            trashLayout = null;
            fixedTrash = null;
            actionTrash = null;
        }
    }

    private void removeFromWindow(View view) {
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException ignored) {
            // Already removed.
        }
    }

    private void addTrashToWindow() {
        trashLayout = new FrameLayout(context);
        fixedTrash = new ImageView(context);
        actionTrash = new ImageView(context);
        if (fixedTrashImage != 0) {
            fixedTrash.setImageResource(fixedTrashImage);
        }
        if (actionTrashImage != 0) {
            actionTrash.setImageResource(actionTrashImage);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        trashLayout.addView(fixedTrash, lp);
        trashLayout.addView(actionTrash, new FrameLayout.LayoutParams(lp));
        actionTrash.setVisibility(View.INVISIBLE);
        trashLayout.setVisibility(View.GONE);
        // The trash never takes touches; the bubble's own window follows the finger.
        WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = (int) (TRASH_BOTTOM_MARGIN_DP * screen().density);
        windowManager.addView(trashLayout, params);
    }

    private static WindowManager.LayoutParams newParams(int flags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, flags, PixelFormat.TRANSLUCENT);
    }

    private DisplayMetrics screen() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** Whether a bubble at the given window position and size lies over the trash icon. */
    private boolean isOverTrash(int x, int y, int width, int height) {
        if (trashLayout == null) {
            return false;
        }
        DisplayMetrics metrics = screen();
        trashLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int trashSize = Math.max(trashLayout.getMeasuredWidth(), trashLayout.getMeasuredHeight());
        float trashX = metrics.widthPixels / 2f;
        float trashY = metrics.heightPixels - TRASH_BOTTOM_MARGIN_DP * metrics.density - trashLayout.getMeasuredHeight() / 2f;
        float dx = x + width / 2f - trashX;
        float dy = y + height / 2f - trashY;
        float reach = (trashSize + Math.max(width, height)) / 2f;
        return dx * dx + dy * dy <= reach * reach;
    }

    private void showTrash(boolean shown, boolean active) {
        if (trashLayout == null) {
            return;
        }
        trashLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        fixedTrash.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
        actionTrash.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /** Moves one bubble with the finger; a touch that never passes the touch slop is a click. */
    private class DragHandler implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private final Options options;
        private float downRawX, downRawY;
        private int downX, downY;
        private boolean dragging;
        private ValueAnimator snap;

        DragHandler(WindowManager.LayoutParams params, Options options) {
            this.params = params;
            this.options = options;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (snap != null) {
                        snap.cancel();
                    }
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        DisplayMetrics metrics = screen();
                        params.x = clamp(downX + (int) dx, -options.overMargin,
                                metrics.widthPixels - view.getWidth() + options.overMargin);
                        params.y = clamp(downY + (int) dy, 0, metrics.heightPixels - view.getHeight());
                        updateLayout(view);
                        showTrash(true, isOverTrash(params.x, params.y, view.getWidth(), view.getHeight()));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    dragging = false;
                    showTrash(false, false);
                    if (!wasDragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            view.performClick();
                        }
                        return true;
                    }
                    boolean finishing = event.getActionMasked() == MotionEvent.ACTION_UP
                            && isOverTrash(params.x, params.y, view.getWidth(), view.getHeight());
                    if (listener != null) {
                        listener.onTouchFinished(finishing, params.x, params.y);
                    }
                    if (finishing) {
                        // Gone at once; the owner removes it from the window when it closes.
                        view.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onFinishFloatingView();
                        }
                    } else {
                        snapToEdge(view);
                    }
                    return true;
                default:
                    return false;
            }
        }

        /** Slides the bubble to the nearer side edge, overMargin beyond it. */
        private void snapToEdge(final View view) {
            int screenWidth = screen().widthPixels;
            int target = params.x + view.getWidth() / 2 < screenWidth / 2
                    ? -options.overMargin
                    : screenWidth - view.getWidth() + options.overMargin;
            snap = ValueAnimator.ofInt(params.x, target);
            snap.setDuration(SNAP_DURATION);
            snap.addUpdateListener(animation -> {
                params.x = (int) animation.getAnimatedValue();
                updateLayout(view);
            });
            snap.start();
        }

        private void updateLayout(View view) {
            if (view.getParent() != null) {
                windowManager.updateViewLayout(view, params);
            }
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
