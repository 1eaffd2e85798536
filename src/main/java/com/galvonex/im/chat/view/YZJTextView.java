package com.galvonex.im.chat.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A chat text that tells a double tap apart (to show the text full screen) and whose link spans
 * react to taps without the view taking every other touch: a tap outside a span still reaches the
 * view's own click and long-press listeners.
 */
public class YZJTextView extends androidx.appcompat.widget.AppCompatTextView {

    public interface DoubleClickCallBack {
        void onDoubleClick(View v);
    }

    private DoubleClickCallBack doubleClickCallBack;
    private final GestureDetector detector;

    public YZJTextView(Context context) {
        this(context, null);
    }

    public YZJTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickCallBack != null) {
                    doubleClickCallBack.onDoubleClick(YZJTextView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDoubleClickCallBack(DoubleClickCallBack callBack) {
        this.doubleClickCallBack = callBack;
    }

    /** Sets the movement method without making the view focusable, so the list keeps its touches. */
    public void setYZJMovementMethod(MovementMethod method) {
        setMovementMethod(method);
        setFocusable(false);
        setLongClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doubleClickCallBack != null && detector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Link movement that only handles touches that land on a clickable span. */
    public static class ClickableMovementMethod extends LinkMovementMethod {
        private static ClickableMovementMethod instance;

        public static ClickableMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickableMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
