// Stand-in for TwinklingRefreshLayout's IBottomView (com.lcodecore:tkrefreshlayout is not served):
// the view shown at the bottom while more items load.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** loading started */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** loading finished */
    void onFinish();
}
