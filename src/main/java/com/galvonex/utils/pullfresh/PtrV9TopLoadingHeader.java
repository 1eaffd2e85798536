/*
 * Draws a pull-to-refresh header with three view groups, of which only one shows at a time: a pull
 * arrow animation with its hint text, a looping refresh animation with its text, and a success
 * icon with its text. The PtrFrameLayout drives it through the PtrUIHandler callbacks. Each
 * callback calls one show method, and that method hides the other two groups. Position changes
 * only swap the arrow hint text, and only when the pull crosses the refresh offset while the
 * finger is down.
 */
package com.galvonex.utils.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import pullres.PtrLayoutIds;
import pullres.PtrStringIds;
import pullres.PtrViewIds;

public class PtrV9TopLoadingHeader extends FrameLayout implements PtrUIHandler {

    //刷新成功图片
    private ImageView refreshSuccessIcon = null;
    //刷新成功文字
    private TextView refreshSuccessText = null;
    //刷新中动画
    private LottieAnimationView refreshAnimView = null;
    //下拉动画
    private LottieAnimationView pullDownAnimView = null;
    //下拉刷新文字
    private TextView pullDownRefreshText;
    //下拉箭头文字
    private TextView pullDownArrowText;

    /**
     * Every constructor ends in initViews, so the child views exist before any callback can reach
     * the show methods.
     */
    public PtrV9TopLoadingHeader(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PtrV9TopLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrV9TopLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset, the header back out of sight, shows the arrow group for the next pull; the
        // success group shows while a completed refresh scrolls the header back.
        showArrowState(getContext().getString(PtrStringIds.v9loading_text1));
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showLoadingState(getContext().getString(PtrStringIds.v9loading_text3));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        //刷新完成显示刷新成功
        showSuccessState();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mRefreshHeight = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();

        // Text changes only when the refresh offset lies between two successive positions, so
        // movement on one side does nothing; with an offset of 100, a move from 104 to 97 takes
        // this branch and 97 to 104 takes the next.
        if (currentPos < mRefreshHeight && lastPos >= mRefreshHeight) {
            // A scroll with no finger down, or any status other than prepare, leaves the text
            // alone.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                //将箭头状态设置为“下拉刷新”
                showArrowState(getContext().getString(PtrStringIds.v9loading_text1));
            }
        } else if (currentPos > mRefreshHeight && lastPos <= mRefreshHeight) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                //将箭头状态设置为“释放刷新”
                showArrowState(getContext().getString(PtrStringIds.v9loading_text2));
            }
        }
    }


    /**
     * 显示刷新成功界面
     */
    public void showSuccessState() {
        refreshAnimView.cancelAnimation();
        refreshAnimView.setVisibility(GONE);
        pullDownRefreshText.setVisibility(GONE);

        pullDownAnimView.setVisibility(GONE);
        pullDownArrowText.setVisibility(GONE);

        refreshSuccessIcon.setVisibility(VISIBLE);
        refreshSuccessText.setVisibility(VISIBLE);

        refreshAnimView.cancelAnimation();
    }

    /**
     * 加载布局
     */
    protected void initViews() {
        // Inflating with this as the root attaches the layout to the header and returns the header
        // itself, so the lookups below search the inflated children.
        View header = LayoutInflater.from(getContext()).inflate(PtrLayoutIds.v9_layout_refresh_header, this);
        pullDownAnimView = header.findViewById(PtrViewIds.lt_pulldown_arrow);
        pullDownArrowText = header.findViewById(PtrViewIds.tv_pulldown_arrow);
        pullDownRefreshText = header.findViewById(PtrViewIds.tv_pulldown_refresh);
        refreshAnimView = header.findViewById(PtrViewIds.lt_pulldown_refresh);
        refreshSuccessIcon = header.findViewById(PtrViewIds.iv_refresh_success);
        refreshSuccessText = header.findViewById(PtrViewIds.tv_refresh_success);

        // Starting in the arrow state hides the loading and success groups before the first pull.
        showArrowState(getContext().getString(PtrStringIds.v9loading_text1));
    }

    /**
     * 显示箭头状态
     *
     * @param text 显示刷新文字
     */
    public void showArrowState(String text) {
        // The loading animation loops until cancelled, so leaving that state must stop it as well
        // as hide it.
        refreshAnimView.cancelAnimation();
        refreshAnimView.setVisibility(GONE);
        pullDownRefreshText.setVisibility(GONE);

        pullDownAnimView.setVisibility(VISIBLE);
        pullDownArrowText.setVisibility(VISIBLE);

        refreshSuccessIcon.setVisibility(GONE);
        refreshSuccessText.setVisibility(GONE);

        pullDownArrowText.setText(text);
    }

    /**
     * 进入loading
     *
     * @param text 显示刷新文字
     */
    public void showLoadingState(String text) {
        refreshAnimView.setVisibility(VISIBLE);
        pullDownRefreshText.setVisibility(VISIBLE);

        pullDownAnimView.setVisibility(GONE);
        pullDownArrowText.setVisibility(GONE);

        refreshSuccessIcon.setVisibility(GONE);
        refreshSuccessText.setVisibility(GONE);

        pullDownRefreshText.setText(text);
        // The animation asset is set again at every refresh start and looped, so it plays until
        // showArrowState or showSuccessState cancels it.
        refreshAnimView.setAnimation("top_data.json");
        refreshAnimView.loop(true);
        refreshAnimView.playAnimation();
    }
}
