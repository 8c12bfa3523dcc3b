package com.jalnotia.aatranslate.customize.floatingview;

/**
 * Callbacks of {@link FloatingViewManager}.
 */
public interface FloatingViewListener {
    /** The floating view was dropped on the trash; the owner should close it (and itself). */
    void onFinishFloatingView();

    /**
     * A drag ended.
     *
     * @param isFinishing true when the view was dropped on the trash
     * @param x           the view's window x position at the end of the drag
     * @param y           the view's window y position at the end of the drag
     */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
