/*
 * Draws a zigzag line whose height follows a volume from 0 to 100, redrawn on each setVolume.
 */
package com.galvonex.ui.iflytek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A line across the view whose wave grows with the microphone's volume (0 to 100). */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3c, 0xbc, 0xf5));
        // Stroke of 3dp in pixels, e.g. 9px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0; invalidate then schedules onDraw.
        this.volume = Math.max(0, Math.min(volume, 100));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 48dp preferred height; resolveSize uses it unless the parent gives an exact height or
        // a smaller limit.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        // E.g. a height of 48px gives middle 24, and volume 50 gives amplitude 12. The 16 segments
        // then alternate between y 12 and y 36, and volume 0 draws a flat line at y 24.
        float amplitude = middle * volume / 100f;
        float step = getWidth() / 16f;
        for (int i = 0; i < 16; i++) {
            float y1 = middle + (i % 2 == 0 ? -amplitude : amplitude);
            float y2 = middle + (i % 2 == 0 ? amplitude : -amplitude);
            canvas.drawLine(i * step, y1, (i + 1) * step, y2, paint);
        }
    }
}
