// Stand-in for FlycoTabLayout's OnTabSelectListener (FlycoTabLayout_Lib is not served).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
