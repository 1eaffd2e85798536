/*
 * Draws one 120 degree arc and spins the whole target view. createAnimation animates the target's
 * rotation property from 0 through 180 to 360 degrees every 600 ms, endlessly, so draw itself
 * never changes.
 */
package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 旋转的弧线
 */

public class RotatingArcIndicator extends BaseIndicatorController {

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        //旋转动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        animators.add(animator);

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The arc spans −60 to +60 degrees around the right side of the bounds, with no lines to
        // the centre.
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -60, 120, false, paint);
    }
}
