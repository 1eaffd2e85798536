// Stand-in for FlycoRoundView's RoundViewDelegate (obfuscated name "z1.b_2"; FlycoRoundView_Lib is
// not served): keeps the fill colour, stroke and corner radii of a round view and paints them as a
// GradientDrawable background. Sizes are in pixels.
package z1;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class b_2 {
    private final View view;
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private float cornerRadiusTL, cornerRadiusTR, cornerRadiusBL, cornerRadiusBR;
    private boolean radiusHalfHeight;
    private boolean widthHeightEqual;

    public b_2(View view, Context context, AttributeSet attrs) {
        this.view = view;
    }

    /** corner radius */
    public float b() { return cornerRadius; }

    /** bottom-left corner radius */
    public float c() { return cornerRadiusBL; }

    /** bottom-right corner radius */
    public float d() { return cornerRadiusBR; }

    /** top-left corner radius */
    public float e() { return cornerRadiusTL; }

    /** top-right corner radius */
    public float f() { return cornerRadiusTR; }

    /** whether the radius is half the height */
    public boolean h() { return radiusHalfHeight; }

    /** whether width and height are kept equal */
    public boolean i() { return widthHeightEqual; }

    /** background colour */
    public void k(int color) { backgroundColor = color; m(); }

    /** repaints the background */
    public void m() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            bg.setCornerRadii(new float[]{cornerRadiusTL, cornerRadiusTL, cornerRadiusTR, cornerRadiusTR,
                    cornerRadiusBR, cornerRadiusBR, cornerRadiusBL, cornerRadiusBL});
        } else {
            bg.setCornerRadius(radiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        }
        bg.setStroke(strokeWidth, strokeColor);
        view.setBackground(bg);
    }

    /** corner radius */
    public void n(int radius) { cornerRadius = radius; m(); }

    /** bottom-left corner radius */
    public void o(int radius) { cornerRadiusBL = radius; m(); }

    /** bottom-right corner radius */
    public void p(int radius) { cornerRadiusBR = radius; m(); }

    /** top-left corner radius */
    public void q(int radius) { cornerRadiusTL = radius; m(); }

    /** top-right corner radius */
    public void r(int radius) { cornerRadiusTR = radius; m(); }

    /** radius is half the height */
    public void t(boolean halfHeight) { radiusHalfHeight = halfHeight; m(); }

    /** stroke colour */
    public void u(int color) { strokeColor = color; m(); }

    /** stroke width */
    public void v(int width) { strokeWidth = width; m(); }
}
