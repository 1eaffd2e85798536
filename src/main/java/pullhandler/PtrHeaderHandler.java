package pullhandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pullindicator.PullIndicator;

/**
 * A refresh header's view of the pull: reset, prepare, refresh begin and complete, and every
 * position change.
 */
public interface PtrHeaderHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullIndicator indicator);
}
