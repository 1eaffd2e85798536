/*
 * Five rounded bars stretch and shrink vertically in a left-to-right wave. Each bar's animator
 * goes from 1 to 0.4 and back over 1000 ms, starts 100 ms after the previous bar's, writes into
 * scales and requests a redraw. WaveBarsIndicator and ShortWaveBarsIndicator reuse draw and the
 * package-visible scales array, and only swap the animators.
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

public class ScaleBarsIndicator extends BaseIndicatorController {

    /**
     * One factor per bar, indexed 0 to 4; each stays at 1 until its animator's delay has passed.
     */
    float[] scales = {1, 1, 1, 1, 1};

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();

        long[] delays = new long[]{100, 200, 300, 400, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();

            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float size = getWidth() / 11;

        int translateX = getWidth() / 11;
        int translateY = getHeight() / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            // With width 110, size and step are both 10, and the bar centres fall at 15, 35, 55,
            // 75 and 95.
            canvas.translate(translateX * (i * 2 + 2) - size / 2, translateY);
            // Only the height is scaled, about the bar's vertical middle, because the canvas
            // origin sits there.
            canvas.scale(1, scales[i]);
            canvas.drawRoundRect(new RectF(-size / 2,
                    -getHeight() / 2.5f,
                    size / 2,
                    getHeight() / 2.5f), 5f, 5f, paint);
            canvas.restore();
        }
    }

}
