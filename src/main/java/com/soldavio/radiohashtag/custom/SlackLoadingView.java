/*
 * Draws four round-capped lines, one per COLORS entry, a quarter turn apart around the centre.
 * Once start() has run, each draw rotates them by an angle taken from the time since startTime and
 * asks for the next animation frame, so they spin without end.
 */
package com.soldavio.radiohashtag.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation: four lines in distinct colours around the centre, turning without end once
 * started.
 */
public class SlackLoadingView extends View {

    private static final int[] COLORS = {0xFF36C5F0, 0xFF2EB67D, 0xFFECB22E, 0xFFE01E5A};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long cycle = 1000;
    private float lineLength = 0.25f;
    /**
     * Stays -1 until start() runs; until then onDraw draws the lines still and schedules no frame.
     */
    private long startTime = -1;

    public SlackLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * One cycle's length in seconds: in a cycle each line moves to its neighbour's place, a
     * quarter turn.
     */
    public void setDuration(float seconds) {
        cycle = (long) (seconds * 1000);
    }

    /**
     * Each line's length as a fraction of the view's smaller side.
     */
    public void setLineLength(float fraction) {
        lineLength = fraction;
        invalidate();
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float inner = size / 4;
        if (startTime >= 0) {
            // Example with cycle 1000: after 2500 ms, 2500 mod 4000 = 2500, so the angle is 90 ×
            // 2500 / 1000 = 225 degrees; the modulo keeps the angle below 360.
            canvas.rotate(90f * ((SystemClock.uptimeMillis() - startTime) % (4 * cycle)) / cycle, centerX, centerY);
            postInvalidateOnAnimation();
        }
        paint.setStrokeWidth(size / 20);
        for (int color : COLORS) {
            paint.setColor(color);
            canvas.drawLine(centerX, centerY - inner, centerX, centerY - inner - size * lineLength, paint);
            canvas.rotate(90, centerX, centerY);
        }
    }
}
