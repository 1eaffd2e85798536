/*
 * Pull-to-refresh frame that puts a PtrV9TopLoadingHeader on top of its content. Each of the three
 * constructors calls initHeader once the superclass is built.
 */
package com.galvonex.utils.pullfresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout with the V9 loading header on top of its content.
 */
public class PtrV9TopLoadingFrameLayout extends PtrFrameLayout {

    public PtrV9TopLoadingFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrV9TopLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrV9TopLoadingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        PtrV9TopLoadingHeader header = new PtrV9TopLoadingHeader(getContext());
        setHeaderView(header);
        // The header is also added as a UI handler, so it gets the frame's pull and refresh
        // callbacks and not only its place in the layout.
        addPtrUIHandler(header);
    }
}
