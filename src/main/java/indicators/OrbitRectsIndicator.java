/*
 * Draws eight rounded rectangles on a circle at 45 degree steps. Each one is turned to face along
 * its angle, and sized and faded by the per-index circleScales and alphas values inherited from
 * RotatingIndicatorBase.
 */
package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 8个圆角矩形沿圆周排列
 */

public class OrbitRectsIndicator extends RotatingIndicatorBase {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float size = getWidth() / 10;

        for (int i = 0; i < 8; i++) {
            canvas.save();
            // The radius is width / 2.5 − size: with width 100, size is 10 and the radius is 30.
            Point point = pointOnCircle(getWidth(), getHeight(), getWidth() / 2.5f - size,Math.PI / 4 * i);
            canvas.translate(point.x, point.y);
            canvas.scale(circleScales[i], circleScales[i]);
            canvas.rotate(45 * i);
            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(new RectF(-size,
                    -size / 1.5f,
                    size * 1.5f,
                    size / 1.5f), 5f, 5f, paint);
            canvas.restore();
        }
    }
}
