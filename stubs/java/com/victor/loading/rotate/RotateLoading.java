// Stand-in for RotateLoading (com.victor.loading.rotate): a spinning loading indicator.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Two arcs that turn while the loading runs, between start() and stop(). */
public class RotateLoading extends View {
    private static final int DEGREES_PER_FRAME = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private int degree;

    /** View made in code. */
    public RotateLoading(Context context) {
        this(context, null);
    }

    /** View inflated from a layout. */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads no color or width attributes from the layout, so the arcs are always
        // white; the library's are configurable.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Starts turning. */
    public void start() {
        started = true;
        invalidate();
    }

    /** Stops turning; nothing is drawn. */
    public void stop() {
        started = false;
        invalidate();
    }

    /** Whether it is turning. */
    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, degree, 100, false, paint);
        canvas.drawArc(bounds, degree + 180, 100, false, paint);
        degree = (degree + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
