// Stand-in for the animator base class that AVLoadingIndicatorView 1.x indicators return (a renamed
// nineoldandroids Animator, "animation.Animator2"; not served): wraps an android.animation.Animator.
package animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public abstract class Animator2 {
    protected final Animator animator;

    protected Animator2(Animator animator) {
        this.animator = animator;
    }

    public Animator2 setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
