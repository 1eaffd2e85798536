package com.galvonex.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.HBIS.yzj.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat expressions: codes like "[Smile]" that messages carry, shown as emoji characters. Each
 * expression also has a drawable (a plain placeholder shape), which the emoji panel and the recent
 * emojis go by; the work-status emoji map stays empty.
 */
public final class EmojiUtils {
    private EmojiUtils() {
    }

    /** Code to emoji character, in panel order. */
    public static final Map<String, String> EMOJI_TEXT_MAP;
    /** Code to expression drawable. */
    public static final Map<String, Integer> EMOJI_RES_MAP = new HashMap<>();
    /** The same map under the name the status screens use. */
    public static final Map<String, Integer> emojiResMap = EMOJI_RES_MAP;
    /** Work-status emoji code to drawable (none in this build). */
    public static final Map<String, Integer> statusEmojiMap = new HashMap<>();

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,9}\\]");

    static {
        Map<String, String> m = new LinkedHashMap<>();
        String[][] pairs = {
                {"[微笑]", "\uD83D\uDE42"}, {"[Smile]", "\uD83D\uDE42"},
                {"[大笑]", "\uD83D\uDE04"}, {"[Laugh]", "\uD83D\uDE04"},
                {"[赞]", "\uD83D\uDC4D"}, {"[Like]", "\uD83D\uDC4D"},
                {"[OK]", "\uD83D\uDC4C"},
                {"[握手]", "\uD83E\uDD1D"}, {"[Handshake]", "\uD83E\uDD1D"},
                {"[鼓掌]", "\uD83D\uDC4F"}, {"[Applause]", "\uD83D\uDC4F"},
                {"[玫瑰]", "\uD83C\uDF39"}, {"[Rose]", "\uD83C\uDF39"},
                {"[爱心]", "\u2764\uFE0F"}, {"[Heart]", "\u2764\uFE0F"},
                {"[哭]", "\uD83D\uDE22"}, {"[Cry]", "\uD83D\uDE22"},
                {"[惊讶]", "\uD83D\uDE2E"}, {"[Surprise]", "\uD83D\uDE2E"},
                {"[思考]", "\uD83E\uDD14"}, {"[Think]", "\uD83E\uDD14"},
                {"[加油]", "\uD83D\uDCAA"}, {"[Fighting]", "\uD83D\uDCAA"},
                {"[收到]", "\u2705"}, {"[Received]", "\u2705"},
        };
        int[] drawables = {R.drawable.emoji_expr_smile, R.drawable.emoji_expr_laugh, R.drawable.emoji_expr_like,
                R.drawable.emoji_expr_ok, R.drawable.emoji_expr_handshake, R.drawable.emoji_expr_applause,
                R.drawable.emoji_expr_rose, R.drawable.emoji_expr_heart, R.drawable.emoji_expr_cry,
                R.drawable.emoji_expr_surprise, R.drawable.emoji_expr_think, R.drawable.emoji_expr_fighting,
                R.drawable.emoji_expr_received};
        Map<String, Integer> drawableOf = new HashMap<>();
        for (String[] p : pairs) {
            m.put(p[0], p[1]);
            if (!drawableOf.containsKey(p[1])) {
                drawableOf.put(p[1], drawables[drawableOf.size()]);
            }
            EMOJI_RES_MAP.put(p[0], drawableOf.get(p[1]));
        }
        EMOJI_TEXT_MAP = Collections.unmodifiableMap(m);
    }

    /** The text with every known code replaced by its emoji; unknown codes stay as they are. */
    public static String replaceCodes(String text) {
        if (TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        Matcher matcher = CODE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String emoji = EMOJI_TEXT_MAP.get(matcher.group());
            matcher.appendReplacement(out, Matcher.quoteReplacement(emoji != null ? emoji : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    public static SpannableString getExpressionString(Context context, String text) {
        return new SpannableString(replaceCodes(text));
    }

    public static SpannableString parseEmoji(Context context, String text) {
        return getExpressionString(context, text);
    }

    public static SpannableString toSpannable(Context context, String text) {
        return getExpressionString(context, text);
    }

    /** Replaces the codes typed into an input in place (from the end, so earlier offsets hold). */
    public static void convert(Context context, Editable editable, Object unused) {
        if (editable == null || editable.length() == 0) {
            return;
        }
        Matcher matcher = CODE.matcher(editable.toString());
        java.util.List<int[]> hits = new java.util.ArrayList<>();
        while (matcher.find()) {
            if (EMOJI_TEXT_MAP.containsKey(matcher.group())) {
                hits.add(new int[]{matcher.start(), matcher.end()});
            }
        }
        for (int i = hits.size() - 1; i >= 0; i--) {
            int[] h = hits.get(i);
            editable.replace(h[0], h[1], EMOJI_TEXT_MAP.get(editable.subSequence(h[0], h[1]).toString()));
        }
    }
}
