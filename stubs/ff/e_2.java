// Stand-in for SmartRefreshLayout 1.x SmartUtil (obfuscated name "ff.e_2"; not served): whether a
// content view can still scroll, which decides whether a pull refreshes or loads more.
package ff;

import android.view.MotionEvent;
import android.view.View;

public final class e_2 {
    private e_2() {
    }

    /** can load more: the content can't scroll further down */
    public static boolean a(View content, MotionEvent event) {
        return !content.canScrollVertically(1);
    }

    /** can refresh: the content can't scroll further up */
    public static boolean b(View content, MotionEvent event) {
        return !content.canScrollVertically(-1);
    }

    /** the content can still scroll up */
    public static boolean d(View content, MotionEvent event) {
        return content.canScrollVertically(-1);
    }
}
