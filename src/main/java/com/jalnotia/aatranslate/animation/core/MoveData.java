package com.jalnotia.aatranslate.animation.core;

import android.view.View;

public class MoveData {
    /**
     * Scale factors stay 0 unless set.
     */
    public float widthScale;
    public float heightScale;

    // animation duration, 300ms if not set (default)
    public int duration = 300;

    // left delta between the moved view's initial position and target view
    // 0 if not set (default)
    public int leftDelta;

    // top delta between the moved view's initial position and target view
    // 0 if not set (default)
    public int topDelta;

    /**
     * View that leftDelta and topDelta are measured against.
     */
    public View toView;
}
