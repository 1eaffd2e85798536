package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

import animation.Animator2;
import animation.ObjectAnimator2;

/**
 * 旋转的弧线
 */

public class RotatingArcIndicator extends BaseIndicatorController {

    @Override
    public List<Animator2> createAnimation() {
        List<Animator2> animators = new ArrayList<>();
        //旋转动画
        ObjectAnimator2 animator = ObjectAnimator2.ofProperty(getTarget(), "rotation", 0f, 180f, 360f);
        animator.setDuration(600);
        animator.setRepeatCount(-1);
        animator.start();
        animators.add(animator);

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A 120° arc centred on angle 0 across the full view bounds; useCenter false keeps it from
        // joining the centre.
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -60, 120, false, paint);
    }
}
