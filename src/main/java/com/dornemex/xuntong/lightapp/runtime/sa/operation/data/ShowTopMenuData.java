package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

import java.util.List;

/** Parameters of showTopMenu: the items of the menu, each answered by its callBackId. */
public class ShowTopMenuData implements IProguard {
    public List<ShowTopMenuItem> menuList;

    public static class ShowTopMenuItem implements IProguard {
        public String text;
        public String callBackId;
        public boolean selected;
    }
}
