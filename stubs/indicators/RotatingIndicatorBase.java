// Stand-in for the AVLoadingIndicatorView 1.x indicator that the app's OrbitRectsIndicator extends
// (com.wang.avi is not served; named "indicators.RotatingIndicatorBase" by its caller): eight marks
// on a circle whose sizes and alphas pulse one after another, so the ring seems to turn.
package indicators;

import com.wang.avi.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public abstract class RotatingIndicatorBase extends BaseIndicatorController {

    protected float[] circleScales = {1, 1, 1, 1, 1, 1, 1, 1};
    protected int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255};

    /** The point at the given angle (radians) on the circle of the given radius around the view's centre. */
    protected Point pointOnCircle(int width, int height, float radius, double angle) {
        Point point = new Point();
        point.x = (float) (width / 2 + radius * Math.cos(angle));
        point.y = (float) (height / 2 + radius * Math.sin(angle));
        return point;
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < circleScales.length; i++) {
            final int index = i;
            ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scale.setDuration(1000);
            scale.setRepeatCount(ValueAnimator.INFINITE);
            scale.setStartDelay(i * 125L);
            scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    circleScales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scale.start();
            ValueAnimator alpha = ValueAnimator.ofInt(255, 77, 255);
            alpha.setDuration(1000);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setStartDelay(i * 125L);
            alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alpha.start();
            animators.add(scale);
            animators.add(alpha);
        }
        return animators;
    }

    protected static final class Point {
        public float x;
        public float y;
    }
}
