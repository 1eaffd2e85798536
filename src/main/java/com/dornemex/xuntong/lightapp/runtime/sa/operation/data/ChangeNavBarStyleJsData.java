package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

/** Parameters of ui.changeNavStyle: the bar mode (0: content under a transparent bar). */
public class ChangeNavBarStyleJsData implements IProguard {
    private int style;

    public int getStyle() {
        return style;
    }
}
