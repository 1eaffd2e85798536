/*
 * Four rounded bars pulse independently. createAnimation starts one endlessly repeating animator
 * per duration entry; each takes its bar's scale from 1 down to 0.4 and back, writes it into
 * scales and requests a redraw. draw shrinks each bar about its own centre by that scale, and the
 * uneven durations and start delays keep the bars out of step.
 */
package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class QuadBarsIndicator extends BaseIndicatorController {

    float[] scales = {1, 1, 1, 1, 1};

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();

        // durations and delays are paired by index and must be the same length; draw reads scales
        // 0 to 3, so four entries are expected.
        long[] durations = new long[]{1260, 430, 1010, 730};
        long[] delays = new long[]{770, 290, 280, 740};
        for (int i = 0; i < durations.length; i++) {
            final int index = i;

            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            animator.setDuration(durations[i]);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animator.start();

            animators.add(animator);
        }

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float size = getWidth() / 9;

        int translateX = getWidth() / 9;
        int translateY = getHeight() / 2;

        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Bar centres sit at even multiples of width / 9, shifted left by half a bar: with
            // width 90, size and step are both 10, giving centres 15, 35, 55 and 75.
            canvas.translate(translateX * (i * 2 + 2) - size / 2, translateY);
            // The scale applies to both axes, so a bar narrows as well as shortens.
            canvas.scale(scales[i], scales[i]);
            canvas.drawRoundRect(new RectF(-size / 2,
                    -getHeight() / 2.5f,
                    size / 2,
                    getHeight() / 2.5f), 5f, 5f, paint);
            canvas.restore();
        }
    }

}
