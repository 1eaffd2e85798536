// Stand-in for SmartRefreshLayout 1.x RefreshHeader (package obfuscated to "af"; not served):
// the callbacks a pull-to-refresh header gets, under the names its implementers use.
package af;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    /** pulling */
    void a(float percent, int offset, int height, int maxDragHeight);

    /** releasing */
    void b(float percent, int offset, int height, int maxDragHeight);

    /** initialized */
    void d(RefreshKernel kernel, int height, int maxDragHeight);

    /** finished; returns the delay before the header goes back */
    int e(RefreshLayout layout, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    /** released */
    void i(RefreshLayout layout, int height, int maxDragHeight);

    /** start animator */
    void m(RefreshLayout layout, int height, int maxDragHeight);

    /** horizontal drag */
    void n(float percentX, int offsetX, int offsetMax);

    /** whether horizontal drag is supported */
    boolean o();

    /** state changed */
    void p(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    void setPrimaryColors(int... colors);
}
