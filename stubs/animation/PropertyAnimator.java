// Stand-in for the value animator of AVLoadingIndicatorView 1.x indicators (a renamed
// nineoldandroids ValueAnimator, "animation.PropertyAnimator"; not served): over android.animation.ValueAnimator.
package animation;

import android.animation.ValueAnimator;

public class PropertyAnimator extends Animator2 {

    protected PropertyAnimator(ValueAnimator animator) {
        super(animator);
    }

    public static PropertyAnimator ofFloat(float... values) {
        return new PropertyAnimator(ValueAnimator.ofFloat(values));
    }

    public static PropertyAnimator ofInt(int... values) {
        return new PropertyAnimator(ValueAnimator.ofInt(values));
    }

    public void setRepeatCount(int count) {
        ((ValueAnimator) animator).setRepeatCount(count);
    }

    public Object getAnimatedValue() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }

    public void addUpdateListener(final UpdateListener listener) {
        ((ValueAnimator) animator).addUpdateListener(a -> listener.onAnimationUpdate(this));
    }

    public interface UpdateListener {
        void onAnimationUpdate(PropertyAnimator animation);
    }
}
