package richtext;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sets a text on a TextView with spans on the parts of it that are named: a click on a part, a
 * colour on a part. build() puts the text on the view.
 */
public final class TextPartSpans {

    public interface OnSpanClick {
        void onClick(View view, String part);
    }

    private final TextView view;
    private final SpannableString text;

    private TextPartSpans(TextView view, CharSequence text) {
        this.view = view;
        this.text = new SpannableString(text);
    }

    public static TextPartSpans setText(TextView view, CharSequence text) {
        return new TextPartSpans(view, text);
    }

    /** underline: whether the clickable parts are underlined. */
    public TextPartSpans setClickSpan(OnSpanClick listener, boolean underline, String... parts) {
        for (String part : parts) {
            span(part, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget, part);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setUnderlineText(underline);
                }
            });
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public TextPartSpans setColorSpan(int colorRes, String... parts) {
        for (String part : parts) {
            span(part, new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), colorRes)));
        }
        return this;
    }

    public void build() {
        view.setText(text);
    }

    private void span(String part, Object span) {
        int start = text.toString().indexOf(part);
        if (start >= 0) {
            text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
