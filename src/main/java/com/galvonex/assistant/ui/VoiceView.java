/*
 * Draws the volume wave as a path of points taken every 4 pixels across the view. While running,
 * each frame redraws the wave with a slightly advanced phase and schedules the next frame, so the
 * wave moves; stop() ends that loop and the next draw is flat.
 */
package com.galvonex.assistant.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The assistant's volume wave: while started it draws a moving sine wave whose height follows
 * the last volume set (0..1); stopped, a flat line.
 */
public class VoiceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float volume;
    private float phase;
    private boolean running;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, converted to pixels for the screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3CBAFF);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        volume = 0;
        invalidate();
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(1f, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        // Running, the height never drops below 5% of half the view: with a height of 100 and
        // volume 0, middle is 50 and the amplitude 2.5 px; stopped, it is 0 and the line is flat.
        float amplitude = running ? Math.max(0.05f, volume) * middle : 0f;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            // Two full periods across the width: for width 400, x = 100 gives π + phase. Math.max
            // keeps the divisor at least 1, so a zero-width view gets a real angle instead of NaN.
            double angle = 2 * Math.PI * x / Math.max(1, width) * 2 + phase;
            path.lineTo(x, middle + (float) (amplitude * Math.sin(angle)));
        }
        canvas.drawPath(path, paint);
        if (running) {
            // Each frame shifts the wave by 0.2 rad, so it moves a full period in about 31 frames;
            // the next frame is only scheduled while running.
            phase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
