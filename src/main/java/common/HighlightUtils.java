/*
 * Marks where a keyword occurs in a text, ignoring case, either as colour spans or as HTML font
 * tags, or just tests whether it occurs. Both strings are lowercased with Locale.ROOT before the
 * search.
 */
package common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Marks the places where a search's keyword stands in a text, in the given colour; case does not
 * matter.
 */
public final class HighlightUtils {

    private HighlightUtils() {
    }

    public static SpannableString highlight(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return span;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // Matches never overlap, because the next search starts after the end of the last match:
        // "aaa" with key "aa" gets one span, from 0 to 2.
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static boolean containsKeyword(String text, String keyword) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)
                && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** The text as HTML, the keyword's places in a font of the colour. */
    public static String highlightHtml(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (TextUtils.isEmpty(keyword)) {
            return TextUtils.htmlEncode(text);
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        // The mask drops the alpha byte and %06X pads to six hex digits, so 0xFF00AA00 gives
        // #00AA00.
        String open = String.format("<font color='#%06X'>", 0xFFFFFF & color);
        StringBuilder out = new StringBuilder();
        String lower = text.toLowerCase(Locale.ROOT);
        int from = 0;
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, from)) {
            // Each plain slice and each match is HTML-encoded on its own, after the search, so the
            // keyword is matched against the raw text and never against entities such as &amp;.
            out.append(TextUtils.htmlEncode(text.substring(from, at))).append(open)
                    .append(TextUtils.htmlEncode(text.substring(at, at + key.length()))).append("</font>");
            from = at + key.length();
        }
        return out.append(TextUtils.htmlEncode(text.substring(from))).toString();
    }
}
