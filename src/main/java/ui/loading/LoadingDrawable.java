/*
 * Draws a spinner of twelve rounded bars of rising opacity around the center and turns it in
 * 30-degree steps, driven by a repeating ValueAnimator. The animator only updates angle and
 * invalidates, draw reads angle, and setAlpha scales every bar's opacity. start and stop control
 * the animator, which repeats until stopped.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class LoadingDrawable extends Drawable implements Animatable {

    private ValueAnimator animator;
    private int angle = 0;
    private Path path = new Path();
    private Paint paint = new Paint();
    private int alpha = 255;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
        setupAnimator();
    }

    private void setupAnimator() {
        // Going from 30 to 3600 in 10000 ms is ten turns in ten seconds, about one turn a second.
        // Integer division maps 59 to 30 and 60 to 60, so the spinner jumps twelve times per turn.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animation.getAnimatedValue();
                // 按 30 度一格跳动
                angle = value / 30 * 30;
                invalidateSelf();
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int w = rect.width();
        int h = rect.height();
        canvas.save();
        canvas.rotate(angle, w/2, h/2);
        // Bar size unit, at least 1. For a width of 100, s is 5, so each bar is a capsule from x
        // 70 to 100 that is 10 thick.
        int s = Math.max(1, w/20);
        for (int i = 0; i < 12; i++) {
            path.reset();
            path.addCircle(w - s, h /2, s, Path.Direction.CW);
            path.addRect(w - 5*s, h/2 - s, w - s, h/2 + s, Path.Direction.CW);
            path.addCircle(w - 5*s, h /2, s, Path.Direction.CW);
            // Bar i gets (i + 5) * 17 capped at 255, scaled by the drawable alpha. Bar 0 gets 85,
            // bars 10 and 11 get 255, and with alpha 128 bar 0 gets 42. This replaces any alpha
            // that setColor set.
            paint.setAlpha(Math.min(255, (i + 5) * 17) * alpha / 255);
            // Rotations add up inside the loop, so bar i is drawn 30 * (i + 1) degrees past angle.
            canvas.rotate(30, w/2, h/2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept as a scale for draw, which overwrites the paint alpha for each bar.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
