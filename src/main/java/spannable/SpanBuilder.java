/*
 * Builds a SpannableString from the given text, adds spans through the chained setters and writes
 * it to the TextView in build. Ranges are half-open [start, end) character indexes and must fall
 * inside the text. Any click span turns on LinkMovementMethod in build, without which
 * ClickableSpans get no taps.
 */
package spannable;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import spanlistener.SpanClickListener;

/** Styles parts of a text and sets it on a TextView: colours and tappable ranges. */
public final class SpanBuilder {
    private final TextView textView;
    private final SpannableString text;
    private boolean clickable;

    private SpanBuilder(TextView textView, String text) {
        this.textView = textView;
        this.text = new SpannableString(text);
    }

    public static SpanBuilder with(TextView textView, String text) {
        return new SpanBuilder(textView, text);
    }

    /**
     * colorRes is resolved through the view's context at call time; SPAN_EXCLUSIVE_EXCLUSIVE means
     * text later inserted at either edge is not covered.
     */
    public SpanBuilder setColor(int colorRes, int start, int end) {
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Makes text[start, end) tappable; underline tells whether it is underlined. */
    public SpanBuilder setClick(final SpanClickListener listener, final int start, final int end, final boolean underline) {
        clickable = true;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The tapped text is read back from the spannable by the captured indexes, so the
                // listener gets exactly the styled range.
                listener.onSpanClick(widget, text.subSequence(start, end).toString());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the link colour and an underline; the next line then sets the
                // underline from the flag.
                super.updateDrawState(ds);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Makes the first occurrence of part tappable. */
    public SpanBuilder setClickText(SpanClickListener listener, boolean underline, String part) {
        // Only the first match is used: "Read the terms" with part "terms" gives start 9 and end
        // 14, and a part not found leaves the text as it was.
        int start = text.toString().indexOf(part);
        return start < 0 ? this : setClick(listener, start, start + part.length(), underline);
    }

    public void build() {
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
