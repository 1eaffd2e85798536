package com.galvonex.utils.pullfresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import pullhandler.PtrHeaderHandler;
import pullindicator.PullIndicator;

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
        setPtrIndicator(new PullIndicator());
        PtrV9TopLoadingHeader header = new PtrV9TopLoadingHeader(getContext());
        setHeaderView(header);
        addPtrHeaderHandler(header);
    }

    /**
     * Lets a header that speaks PtrHeaderHandler follow this layout's pulls.
     */
    public void addPtrHeaderHandler(final PtrHeaderHandler handler) {
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                handler.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                handler.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                handler.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                handler.onUIPositionChange(frame, isUnderTouch, status, (PullIndicator) indicator);
            }
        });
    }
}
