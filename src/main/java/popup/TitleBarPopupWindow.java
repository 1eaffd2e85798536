package popup;

import android.content.Context;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small tip popup of the title bar: one line of text, shown with the given animation style.
 */
public class TitleBarPopupWindow extends PopupWindow {
    private final TextView textView;

    public TitleBarPopupWindow(Context context, int width, int height, int animationStyle) {
        super(width, height);
        textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
        setAnimationStyle(animationStyle);
        setOutsideTouchable(true);
    }

    /**
     * x and y are not used by this popup; the caller places it with showAsDropDown.
     */
    public TitleBarPopupWindow(Context context, int width, int height, int animationStyle, int x, int y) {
        this(context, width, height, animationStyle);
    }

    public TextView getTextView() {
        return textView;
    }
}
