package anim;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Turns of the title bar's arrow while its popup opens.
 */
public final class ArrowAnimations {

    private ArrowAnimations() {
    }

    /** Half a turn about the arrow's centre, kept at the end (the arrow then points down). */
    public static Animation createRotateDown() {
        RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setFillAfter(true);
        return animation;
    }
}
