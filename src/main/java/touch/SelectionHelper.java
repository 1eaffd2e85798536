package touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Text selection in a chat's rows: a long press on a message's text selects all of it, dragging
 * the handles selects a part, and the selection goes to the callback; a tap elsewhere or dismiss ends it.
 */
public class SelectionHelper {

    /** A selection was made in view; all of text is selected when isAllSelected. */
    public interface SelectionCallback {
        boolean onSelected(View view, boolean isAllSelected, CharSequence text, SelectionInfo info);
    }

    private SelectionCallback selectionCallback;
    private DismissListener dismissListener;
    private boolean selecting;
    private float lastX;
    private float lastY;

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                lastX = e.getRawX();
                lastY = e.getRawY();
                return false;
            }
        });
    }

    /** Selects all of a text view's text, as a long press on it does. */
    public boolean selectAll(TextView textView) {
        return select(textView, 0, textView.length());
    }

    /** Selects start..end of a text view's text, as dragging the selection's handles there does. */
    public boolean select(TextView textView, int start, int end) {
        if (selectionCallback == null) {
            return false;
        }
        SelectionInfo info = new SelectionInfo();
        info.touchPoint.set((int) lastX, (int) lastY);
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        info.viewLocation.set(location[0], location[1]);
        info.height = textView.getHeight();
        selecting = true;
        boolean all = start == 0 && end == textView.length();
        return selectionCallback.onSelected(textView, all, textView.getText().subSequence(start, end), info);
    }

    public void dismiss() {
        if (selecting) {
            selecting = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
