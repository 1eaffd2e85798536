package indicators;

import java.util.ArrayList;
import java.util.List;

import animation.Animator2;
import animation.PropertyAnimator;

/**
 * Reuses the five-bar drawing with a centre-out timing instead of left to right.
 */
public class WaveBarsIndicator extends ScaleBarsIndicator {

    @Override
    public List<Animator2> createAnimation() {
        List<Animator2> animators = new ArrayList<>();

        // Symmetric delays start the middle bar first and the outer pair last, so the dip spreads
        // outward; depth is 30% over 900 ms.
        long[] delays = new long[]{500, 250, 0, 250, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            PropertyAnimator scaleAnim = PropertyAnimator.ofFloat(1f, 0.3f, 1f);
            scaleAnim.setDuration(900);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new PropertyAnimator.UpdateListener() {
                @Override
                public void onAnimationUpdate(PropertyAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
