/*
 * Makes text look bolder by drawing glyphs both filled and outlined, with a stroke width given in
 * dp. createSpannable wraps a string in a SpannableString with one such span over the whole text.
 * The span converts the width to pixels each time the paint is updated.
 */
package ui.layout;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.TypedValue;

public class RoundedStrokeSpan extends CharacterStyle {
    private float strokeWidth;
    private Context context;

    public RoundedStrokeSpan(Context context, float strokeWidth) {
        this.context = context;
        this.strokeWidth = strokeWidth;
    }

    public int dpToPx(Context context, float dp) {
        // The result is truncated, so 0.5 dp at density 3 gives 1.5 and becomes 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(dpToPx(context, strokeWidth));
    }

    public static SpannableString createDefaultSpannable(Context context, String text){
        return createSpannable(context, text, 0.5F);
    }

    public static SpannableString createSpannable(Context context, String text, float strokeWidth){
        // A null context or null text gives an empty spannable instead of throwing.
        if(context == null || text == null) return new SpannableString("");
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RoundedStrokeSpan(context, strokeWidth),
                0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
