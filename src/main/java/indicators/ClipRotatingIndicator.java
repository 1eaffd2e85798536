/*
 * Draws a loading indicator made of two pie wedges and a dot. createAnimation starts four
 * animators that repeat endlessly every 650 ms; they write dotX, alpha, startAngle and endAngle
 * and request a redraw. draw reads those fields and paints the wedges, then the dot. The wedges
 * turn in opposite directions to open and close a gap on the right, while the dot slides from the
 * right edge to the centre.
 */
package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.wang.avi.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 中心两段开合的扇形，圆点水平移向中心
 */

public class ClipRotatingIndicator extends BaseIndicatorController {
    /**
     * Written by the animator listeners and read by draw; all are 0 until the first update.
     */
    private float dotX, startAngle, endAngle;
    private int alpha;

    private void drawDot(Canvas canvas, Paint paint) {
        // The radius is one eleventh of the width; with width 110 it is 10.
        float dotSize = getWidth() / 11;

        paint.setAlpha(alpha);
        canvas.drawCircle(dotX, getHeight() / 2, dotSize, paint);
    }

    private void drawArcs(Canvas canvas, Paint paint) {
        float translateX = getWidth() / 2;
        float translateY = getHeight() / 2;

        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.rotate(startAngle);
        // Alpha is reset to full because the shared paint still holds the dot's alpha from the
        // previous frame.
        paint.setAlpha(255);
        // useCenter is true, so this is a filled wedge of radius translateX / 1.7, which is 50 for
        // a 170 px square. It covers 0 to 270 degrees, leaving the quarter from 270 to 360 open.
        canvas.drawArc(new RectF(-translateX / 1.7f, -translateY / 1.7f, translateX / 1.7f, translateY / 1.7f), 0, 270f, true, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.rotate(endAngle);
        paint.setAlpha(255);
        // This wedge covers 90 to 360 degrees. At rest the two wedges together fill the circle; at
        // the 45 and −45 degree peak both span 45 to 315, leaving a 90 degree gap centred on the
        // right.
        canvas.drawArc(new RectF(-translateX / 1.7f, -translateY / 1.7f, translateX / 1.7f, translateY / 1.7f), 90f, 270f, true, paint);
        canvas.restore();
    }


    /**
     * 动画
     * 圆点运动轨迹
     * 两段弧
     * 颜色的alpha
     */

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();

        float dotSize = getWidth() / 11;
        //圆点水平移动
        ValueAnimator dotAnim = ValueAnimator.ofFloat(getWidth() - dotSize, getWidth() / 2);
        dotAnim.setDuration(650);
        dotAnim.setInterpolator(new LinearInterpolator());
        dotAnim.setRepeatCount(ValueAnimator.INFINITE);
        dotAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dotX = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        dotAnim.start();

        //alpha
        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 122);
        alphaAnim.setDuration(650);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        alphaAnim.start();

        //第一段弧的旋转
        ValueAnimator startAnim = ValueAnimator.ofFloat(0f, 45f, 0f);
        startAnim.setDuration(650);
        startAnim.setRepeatCount(ValueAnimator.INFINITE);
        startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        startAnim.start();

        //第二段弧的旋转
        ValueAnimator endAnim = ValueAnimator.ofFloat(0f, -45f, 0f);
        endAnim.setDuration(650);
        endAnim.setRepeatCount(ValueAnimator.INFINITE);
        endAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        endAnim.start();

        // The animators are already running when they are returned in this list.
        animators.add(dotAnim);
        animators.add(alphaAnim);
        animators.add(startAnim);
        animators.add(endAnim);
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Wedges are drawn first, then the dot, so the dot appears on top.
        drawArcs(canvas, paint);
        drawDot(canvas, paint);
    }
}
