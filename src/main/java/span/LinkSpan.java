/*
 * A ClickableSpan whose look is fixed by its constructor arguments and whose tap passes the stored
 * data string to a listener. The two shorter constructors fill in defaults: no underline, text
 * size 0 and no bold.
 */
package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable span in a colour, optionally underlined, that hands its data to a listener. */
public class LinkSpan extends ClickableSpan {

    public interface LinkSpanListener {
        void onClick(String data);
    }

    public interface LinkClickListener {
        void onLinkClick(String linkUrl);
    }

    private final String data;
    private final int color;
    private final LinkSpanListener listener;
    private final boolean underline;
    private final int textSize;
    private final boolean bold;

    public LinkSpan(String data, int color, final LinkClickListener listener) {
        // The LinkClickListener is adapted to a LinkSpanListener, so onClick has one listener type
        // to call.
        this(data, color, new LinkSpanListener() {
            @Override
            public void onClick(String d) {
                listener.onLinkClick(d);
            }
        }, false);
    }

    public LinkSpan(String data, int color, LinkSpanListener listener, boolean underline) {
        this(data, color, listener, underline, 0, false);
    }

    /** textSize in pixels, 0 to keep the text's size. */
    public LinkSpan(String data, int color, LinkSpanListener listener, boolean underline, int textSize, boolean bold) {
        this.data = data;
        this.color = color;
        this.listener = listener;
        this.underline = underline;
        this.textSize = textSize;
        this.bold = bold;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a tap does nothing.
        if (listener != null) {
            listener.onClick(data);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link colour and underline are replaced rather than
        // layered over, and the colour is set on every draw.
        ds.setColor(color);
        ds.setUnderlineText(underline);
        if (textSize > 0) {
            ds.setTextSize(textSize);
        }
        // Set on every draw, so false also clears any fake bold the paint already carries.
        ds.setFakeBoldText(bold);
    }
}
