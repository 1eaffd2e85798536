package span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sets a text on a TextView with spans over parts of it: a colour, a typeface style (Typeface.NORMAL,
 * BOLD, ...) or a click. commit() puts the text on the view (clickable parts then take taps).
 */
public final class SpanHelper {
    private final TextView textView;
    private final SpannableString text;
    private boolean clickable;

    private SpanHelper(TextView textView, String text) {
        this.textView = textView;
        this.text = new SpannableString(text);
    }

    public static SpanHelper create(TextView textView, String text) {
        return new SpanHelper(textView, text);
    }

    public SpanHelper color(int colorRes, int start, int end) {
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanHelper style(int typefaceStyle, int start, int end) {
        text.setSpan(new StyleSpan(typefaceStyle), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanHelper click(ClickableSpan span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickable = true;
        return this;
    }

    public void commit() {
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
