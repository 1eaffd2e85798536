/*
 * Builds the tappable text of chat messages and binds text messages into a TextView.
 * createTextSpan makes three passes over one SpannableString: mark blocks, then web URLs, then
 * phone numbers. Each later pass skips ranges already covered by a LinkSpan, so the earlier span
 * wins. decorateContent and highlightSpan forward to it unchanged, and bind draws emoji, then
 * spans, then the edited mark.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import chat.action.ChatLinkHandler;
import span.LinkSpan;

/**
 * The content of a text message, and the decoration every text of a chat gets: the at-mentions and
 * links of its mark blocks, web links and phone numbers become tappable spans that go to the chat's
 * ChatEventCallback (onSpanClick("at", id) or ("link", url), onUrlClick, onPhoneClick).
 */
public class TextMsgHolder extends ContentHolder {
    /**
     * Group 1 is an optional plus, a digit, 6 to 18 digits or hyphens, then a digit, so 8 to 20
     * characters. The lookarounds refuse a run next to a digit or dot, so no part of a decimal
     * such as 3.14159265 is taken.
     */
    private static final Pattern PHONE = Pattern.compile("(?<![\\d.])(\\+?\\d[\\d-]{6,18}\\d)(?![\\d.])");

    public final TextView textView;

    public TextMsgHolder(TextView itemView) {
        super(itemView);
        this.textView = (TextView) itemView;
    }

    /**
     * The content with its link spans. The spans already on content are kept. A maxWidth above 0 caps
     * the view's width. hideReplyInfo is for replies shown under their topic, whose quote is not drawn.
     */
    public static SpannableString createTextSpan(RecMessageItem item, CharSequence content, int linkColorRes, TextView view,
                                                 int maxWidth, ChatLinkHandler.ChatEventCallback callback, boolean hideReplyInfo) {
        // Null content becomes empty text, so every pass finds nothing.
        SpannableString text = new SpannableString(content == null ? "" : content);
        // Without a view the color resource cannot be resolved, so links fall back to blue.
        int color = view != null ? view.getResources().getColor(linkColorRes) : Color.BLUE;
        boolean any = false;
        List<MarkBlock> blocks = null;
        // Only text and system entities carry mark blocks; other items go straight to the URL
        // pass.
        if (item instanceof TextMsgEntity) {
            blocks = ((TextMsgEntity) item).markBlocks;
        } else if (item instanceof SystemMsgEntity) {
            blocks = ((SystemMsgEntity) item).markBlocks;
        }
        if (blocks != null) {
            for (final MarkBlock block : blocks) {
                // A block is kept only if it is an at or link block with a non-empty range inside
                // the text. For example, a block 5..5, or one ending at 12 on a 10-character text,
                // is dropped, and setSpan never sees a bad range.
                if (!"at".equals(block.getType()) && !"link".equals(block.getType())
                        || block.getStart() < 0 || block.getEnd() > text.length()
                        || block.getStart() >= block.getEnd()) {
                    continue;
                }
                text.setSpan(new LinkSpan(block.getData(), color, data -> {
                    if (callback != null) {
                        callback.onSpanClick(block.getType(), data, false);
                    }
                }, false), block.getStart(), block.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                any = true;
            }
        }
        // The matchers run on a String copy whose offsets equal the spannable's, since the
        // characters are the same.
        String plain = text.toString();
        Matcher url = Patterns.WEB_URL.matcher(plain);
        while (url.find()) {
            final String found = url.group();
            // A match without a dot is skipped, and so is any match overlapping an existing
            // LinkSpan, such as a link block over the same address.
            if (!found.contains(".") || text.getSpans(url.start(), url.end(), LinkSpan.class).length > 0) {
                continue;
            }
            text.setSpan(new LinkSpan(found, color, data -> {
                if (callback != null) {
                    callback.onUrlClick(data.startsWith("http") ? data : "http://" + data, data);
                }
            }, false), url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            any = true;
        }
        Matcher phone = PHONE.matcher(plain);
        while (phone.find()) {
            // Group 1 offsets are used, so digits already inside a URL or mark span, such as a
            // number in a link's path, stay untouched.
            if (text.getSpans(phone.start(1), phone.end(1), LinkSpan.class).length > 0) {
                continue;
            }
            text.setSpan(new LinkSpan(phone.group(1), color, data -> {
                if (callback != null) {
                    callback.onPhoneClick(data);
                }
            }, false), phone.start(1), phone.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            any = true;
        }
        if (view != null) {
            if (maxWidth > 0) {
                view.setMaxWidth(maxWidth);
            }
            // The movement method is also installed when the content already brought LinkSpans;
            // text with none leaves the view's movement method as it was.
            if (any || text.getSpans(0, text.length(), LinkSpan.class).length > 0) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return text;
    }

    public static SpannableString decorateContent(TextMsgEntity item, SpannableString content, int linkColorRes, TextView view,
                                                  int maxWidth, ChatLinkHandler.ChatEventCallback callback, boolean hideReplyInfo) {
        // For a text entity; every argument goes to createTextSpan unchanged.
        return createTextSpan(item, content, linkColorRes, view, maxWidth, callback, hideReplyInfo);
    }

    public static SpannableString highlightSpan(RecMessageItem item, SpannableString content, int linkColorRes, TextView view,
                                                int maxWidth, ChatLinkHandler.ChatEventCallback callback, boolean hideReplyInfo) {
        return createTextSpan(item, content, linkColorRes, view, maxWidth, callback, hideReplyInfo);
    }

    /** Marks an edited message after its text. */
    public static void bindExtras(TextMsgEntity item, Activity activity, TextView view) {
        // Nothing is appended for a null item, an unedited message or a null view.
        if (item == null || !item.msgIsEdited || view == null) {
            return;
        }
        String mark = activity.getString(R.string.im_msg_edited);
        // The mark is added to the view's current text, so this must run after that text is set; a
        // space separates the two.
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText()).append(' ');
        int start = text.length();
        text.append(mark);
        // The mark is drawn in opaque gray.
        text.setSpan(new ForegroundColorSpan(0xFF999999), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /** Shows a text message; its emoji codes are drawn as emoji first. */
    public void bind(Activity activity, TextMsgEntity item, ChatLinkHandler.ChatEventCallback callback, int maxWidth) {
        // Emoji codes are replaced before spans are laid, so the URL and phone passes run over the
        // text as drawn.
        CharSequence emoji = com.galvonex.utils.EmojiUtils.getExpressionString(activity, item.content);
        textView.setText(createTextSpan(item, emoji, R.color.fc32, textView, maxWidth, callback, false));
        // Runs after setText, because it appends to the text now in the view.
        bindExtras(item, activity, textView);
        // Empty content clears the view, including the edited mark just appended.
        if (TextUtils.isEmpty(item.content)) {
            textView.setText("");
        }
    }
}
