// Stand-in for SmartRefreshLayout 1.x RefreshHeader under a second obfuscated name "af.h_2" (not served),
// taking the layout as af.j_2: the callbacks a header gets.
package af;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface h_2 {
    /** pulling */
    void a(float percent, int offset, int height, int maxDragHeight);

    /** releasing */
    void b(float percent, int offset, int height, int maxDragHeight);

    /** finished; returns the delay before the header goes back */
    int e(j_2 layout, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    /** released */
    void i(j_2 layout, int height, int maxDragHeight);

    /** start animator */
    void m(j_2 layout, int height, int maxDragHeight);

    /** horizontal drag */
    void n(float percentX, int offsetX, int offsetMax);

    /** whether horizontal drag is supported */
    boolean o();

    /** state changed */
    void p(j_2 layout, RefreshState oldState, RefreshState newState);

    void setPrimaryColors(int... colors);
}
