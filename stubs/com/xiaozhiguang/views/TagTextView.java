// Stand-in for TagTextView (com.xiaozhiguang.views; no registry serves it): a TextView that shows
// a small tag (own text colour, drawable background) next to its content.
package com.xiaozhiguang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagTextView extends TextView {
    /** tag index: the tag goes after the content */
    public static final int q = 1;

    private int tagsIndex;
    private int tagTextColor = Color.WHITE;
    private int tagBackground;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagsIndex(int index) {
        tagsIndex = index;
    }

    public void setTagTextColor(String color) {
        tagTextColor = Color.parseColor(color);
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        tagBackground = drawableRes;
    }

    public void setSingleTagAndContent(String tag, String content) {
        if (tagsIndex == q) {
            setTagAnyway(content.length(), content.length() + tag.length(), content + tag);
        } else {
            setTagAnyway(0, tag.length(), tag + content);
        }
    }

    /** Shows text with the characters start..end drawn as a tag. */
    public void setTagAnyway(int start, int end, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new TagSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    private class TagSpan extends ReplacementSpan {
        private final int padding = Math.round(4 * getResources().getDisplayMetrics().density);

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end)) + 3 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            float width = paint.measureText(text, start, end) + 2 * padding;
            Drawable bg = tagBackground == 0 ? null : getContext().getDrawable(tagBackground);
            if (bg != null) {
                bg.setBounds(Math.round(x + padding), top, Math.round(x + padding + width), bottom);
                bg.draw(canvas);
            }
            int color = paint.getColor();
            paint.setColor(tagTextColor);
            canvas.drawText(text, start, end, x + 2 * padding, y, paint);
            paint.setColor(color);
        }
    }
}
