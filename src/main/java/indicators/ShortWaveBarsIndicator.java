package indicators;

import java.util.ArrayList;
import java.util.List;

import animation.Animator2;
import animation.PropertyAnimator;

/**
 * Same centre-out order as the wave variant, with shorter delays and a shallower dip.
 */
public class ShortWaveBarsIndicator extends ScaleBarsIndicator {

    @Override
    public List<Animator2> createAnimation() {
        List<Animator2> animators = new ArrayList<>();

        // Delays step by 200 ms out from the middle; each bar dips to 40% over 1000 ms.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            PropertyAnimator scaleAnim = PropertyAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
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
