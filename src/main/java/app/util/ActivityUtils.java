/*
 * Static helpers for Android screens: they check whether an activity or context can still be used,
 * hide the soft keyboard, hand text to the clipboard, and build spanned text for a TextView. Most
 * lifecycle checks funnel into isFinishing(Activity), and the Context form first unwraps
 * ContextWrapper layers to reach an Activity. Of the text builders, setKeywordSpan links only the
 * first keyword match, while applyText and bindLinkText mark every match. bindLinkText also turns
 * URL spans into LinkSpans and adds a selection menu. Each builder finishes its spans before
 * calling setText.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.HBIS.yzj.R;

import span.LinkSpan;

/** Checks on an activity's state, the soft keyboard and the clipboard. */
public final class ActivityUtils {

    /**
     * Not instantiable; every member is static.
     */
    private ActivityUtils() {
    }

    /** True once the activity is finishing or destroyed (or missing). */
    public static boolean isFinishing(Activity activity) {
        // The null check comes first so a missing activity counts as finishing without a
        // NullPointerException. isDestroyed also catches an activity torn down without finish
        // having been called.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Goes through the unwrapping check, so a themed or other wrapped context of a finishing
     * activity also counts as finishing.
     */
    public static boolean isFinishing(Context context) {
        return isContextUnusable(context);
    }

    /**
     * This alias and the ones below it through isInvalid return exactly isFinishing(activity),
     * with the same null handling.
     */
    public static boolean isDestroyed(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityDead(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isActivityUnusable(Activity activity) {
        return isFinishing(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isFinishing(activity);
    }

    /**
     * The exact inverse, so a null activity is never alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return !isFinishing(activity);
    }

    /** True for a missing context, or one that belongs to a finishing or destroyed activity. */
    public static boolean isContextUnusable(Context context) {
        // Each pass unwraps one wrapper layer and stops at an Activity. For example, a
        // ContextThemeWrapper around an Activity resolves to that Activity in one step.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A null base, or a base that is the wrapper itself, would leave nothing further to
            // unwrap or would loop forever.
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        // A non-activity end of the chain, such as the application context, counts as usable.
        return context == null || (context instanceof Activity && isFinishing((Activity) context));
    }

    public static void finish(Activity activity) {
        // Skips finish when one is already under way, so it is not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Hides the soft keyboard before the activity is left. */
    public static void beforeLeave(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view supplies a token for this window, which
        // hideSoftInputFromWindow needs.
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Context context) {
        // A context that is not an Activity has no window to take focus from, so nothing happens.
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ResourceUtils.setClipboardText(context, text);
    }

    /** Shows the content with the first occurrence of the keyword as a link in the colour. */
    public static void setKeywordSpan(TextView textView, String content, String keyword,
                                      LinkSpan.LinkSpanListener listener, int color, boolean underline) {
        // Null content is shown as empty text.
        if (content == null) {
            content = "";
        }
        SpannableString text = new SpannableString(content);
        // An empty or null keyword gives -1 and skips marking. Only the first match is linked.
        int start = StringUtils3.isEmpty(keyword) ? -1 : content.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new LinkSpan(keyword, color, listener, underline), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps would not reach the LinkSpan. When there is no
            // match, any movement method set earlier stays.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    /**
     * Shows the prefix and the content (its own spans kept) in the text colour; each occurrence of the keyword is shown
     * in the keyword colour, as a link to the listener when there is one. The paddings are resource ids and apply when
     * they name dimensions; links in the content stay clickable when linksClickable is set.
     */
    public static void applyText(Activity activity, TextView textView, CharSequence content, CharSequence prefix,
                                 String keyword, LinkSpan.LinkSpanListener listener, int textColorRes,
                                 int keywordColorRes, int horizontalPaddingRes, int verticalPaddingRes,
                                 boolean linksClickable, boolean underline) {
        Resources res = activity.getResources();
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The prefix comes first, so keyword matches are searched across both prefix and content.
        if (prefix != null) {
            text.append(prefix);
        }
        if (content != null) {
            text.append(content);
        }
        if (!StringUtils3.isEmpty(keyword)) {
            int keywordColor = res.getColor(keywordColorRes);
            // Searching the plain string is enough, because its indexes line up with the builder's
            // characters.
            String plain = text.toString();
            // Each search resumes past the previous match, so matches never overlap: "aa" in "aaa"
            // is marked once, at 0.
            for (int start = plain.indexOf(keyword); start >= 0; start = plain.indexOf(keyword, start + keyword.length())) {
                // Without a listener the keyword is only coloured, not clickable.
                Object span = listener == null ? new ForegroundColorSpan(keywordColor)
                        : new LinkSpan(keyword, keywordColor, listener, underline);
                text.setSpan(span, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        boolean dimens;
        try {
            // An unknown id such as 0 throws NotFoundException. Both ids must be dimens, or the
            // padding is left unchanged.
            dimens = "dimen".equals(res.getResourceTypeName(horizontalPaddingRes))
                    && "dimen".equals(res.getResourceTypeName(verticalPaddingRes));
        } catch (Resources.NotFoundException e) {
            dimens = false;
        }
        if (dimens) {
            int h = res.getDimensionPixelSize(horizontalPaddingRes);
            int v = res.getDimensionPixelSize(verticalPaddingRes);
            textView.setPadding(h, v, h, v);
        }
        textView.setTextColor(res.getColor(textColorRes));
        // Needed for links already in the content as well as for keyword links.
        if (linksClickable || listener != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    /**
     * Shows a message's text, its spans kept, with each occurrence of the keyword in the link
     * colour. The URL spans in it become taps in that colour: http(s) links go to onLink, "at:"
     * links (a person id) to onMention, other schemes to onLinkMenu. When the text is selected, the
     * copy action hands the selection to onCopy and, with canForward, a forward action to onMessage.
     */
    public static void bindLinkText(Activity activity, final TextView textView, CharSequence content,
                                    final LinkSpan.LinkSpanListener onCopy, String keyword,
                                    final LinkSpan.LinkSpanListener onMessage, int linkColorRes, final boolean canForward,
                                    final LinkSpan.LinkSpanListener onMention, final LinkSpan.LinkSpanListener onLink,
                                    final LinkSpan.LinkSpanListener onLinkMenu) {
        int color = activity.getResources().getColor(linkColorRes);
        // Copying into a builder keeps the content's spans and lets them be replaced.
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        // getSpans returns an array, so removing spans inside the loop is allowed.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            String url = span.getURL();
            // Locale.US avoids locale-specific case mapping. A null url becomes "" and falls
            // through to onLinkMenu.
            String lower = url == null ? "" : url.toLowerCase(java.util.Locale.US);
            // substring(3) cuts the prefix from the original url: "AT:42" gives "42".
            LinkSpan link = lower.startsWith("at:") ? new LinkSpan(url.substring(3), color, onMention, false)
                    : new LinkSpan(url, color, lower.startsWith("http") ? onLink : onLinkMenu, false);
            // The new span is placed before the old one is removed, because its bounds are read
            // from the old span.
            text.setSpan(link, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
        if (!StringUtils3.isEmpty(keyword)) {
            String plain = text.toString();
            for (int start = plain.indexOf(keyword); start >= 0; start = plain.indexOf(keyword, start + keyword.length())) {
                text.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        // Items are added to the system text-selection menu rather than replacing it.
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (canForward) {
                    // The Menu.FIRST id is how onActionItemClicked recognises the forward item.
                    menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.longclick_menu_relay);
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the system the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The selection start can lie after the end when made backwards, so min and max
                // put them in order. max(0, …) clamps the -1 reported when nothing is selected.
                int start = Math.max(0, Math.min(textView.getSelectionStart(), textView.getSelectionEnd()));
                int end = Math.max(0, Math.max(textView.getSelectionStart(), textView.getSelectionEnd()));
                String selected = textView.getText().subSequence(start, end).toString();
                // Copy goes to onCopy and forward goes to onMessage. Any other item returns false
                // and is left to the system's default handling.
                LinkSpan.LinkSpanListener action = item.getItemId() == android.R.id.copy ? onCopy
                        : item.getItemId() == Menu.FIRST ? onMessage : null;
                if (action == null) {
                    return false;
                }
                action.onClick(selected);
                // Ends the selection mode once the action has run.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
