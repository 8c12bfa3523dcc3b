package com.jalnotia.aatranslate.handwrite;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A drawn stroke path with the paint it is drawn with.
 */
public class MyPaint {

    private Path path;
    private Paint paint;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
