// Stand-in for the property animator of AVLoadingIndicatorView 1.x indicators (a renamed
// nineoldandroids ObjectAnimator, "animation.ObjectAnimator2"; not served): over android.animation.ObjectAnimator.
package animation;

import android.animation.ObjectAnimator;

public class ObjectAnimator2 extends PropertyAnimator {

    private ObjectAnimator2(ObjectAnimator animator) {
        super(animator);
    }

    public static ObjectAnimator2 ofProperty(Object target, String property, float... values) {
        return new ObjectAnimator2(ObjectAnimator.ofFloat(target, property, values));
    }
}
