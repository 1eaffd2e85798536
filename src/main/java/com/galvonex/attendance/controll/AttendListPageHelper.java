/*
 * Drives an attendance list screen that switches between two pull-to-refresh containers, one
 * holding the record list and one holding an empty-state hint. bindViews must run first. It stores
 * the views, finds the hint area, sets the offline-upload banner from persisted photo data, and
 * registers this object as the pull handler on both containers. updateRecords then picks which
 * containers are visible and puts overtime entries at the front of the records. It passes the
 * result to the record controller and recomputes list padding from the banner and
 * clock-environment visibility. A pull on either container completes that container's refresh at
 * once and then notifies the callback.
 */
package com.galvonex.attendance.controll;

import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAOverTimeInfo;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.provider.AttendConfigModel;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.widget.SARescueExpView;
import com.galvonex.attendance.widget.SAttClockEnvView;
import com.galvonex.utils.pullfresh.PtrV9TopLoadingFrameLayout;

import attendance.RefreshListener;

import config.AppContextHolder;
import common.ScreenUtils;

import common.DensityUtils;
import app.util.ResourceUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import ui.layout.StatusBarUtils;

public class AttendListPageHelper implements View.OnClickListener, PtrHandler {

    /**
     * May be null; updateRecords then still switches container visibility but skips pushing the
     * list.
     */
    protected SAttendListRecordCtrl recordCtrl;

    /**
     * Both containers get this object as their PtrHandler, and onRefreshBegin tells them apart by
     * reference equality.
     */
    private PtrV9TopLoadingFrameLayout listLayout, emptyLayout;
    /**
     * Found inside emptyLayout only when bindViews receives all three required views;
     * adjustSuggestMargin relies on it and casts its params to RelativeLayout.LayoutParams.
     */
    private View suggestLayout;

    /**
     * 数据异常placeHoler
     */
    private SARescueExpView rescueExpView;
    /**
     * 打卡环境组件
     */
    private SAttClockEnvView clockEnvView;


    /**
     * Checked for null before each use.
     */
    protected RefreshListener callback;

    public AttendListPageHelper(SAttendListRecordCtrl recordCtrl, RefreshListener callback) {
        this.callback = callback;
        this.recordCtrl = recordCtrl;
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Checks run in a fixed priority: no network, then advanced clock mode 1, then a failed shift
     * fetch, then the shift state itself. The first match wins, and every branch hides the loading
     * view before setting text and icon. model must be non-null, because getShiftState is read
     * before any check.
     */
    private void showShiftState(AttendConfigModel model, boolean shiftSuccess) {
        SAListShiftState state = model.getShiftState();
        TextView tvSuggest = emptyLayout.findViewById(IdRes2.tv_suggest);
        ImageView ivSuggest = emptyLayout.findViewById(IdRes2.iv_suggest);
        View loadViv = emptyLayout.findViewById(IdRes2.llLoading);

        // The network message overrides everything, even when shift data did load.
        if (!AttendUtil.isNetworkAvailable()) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_network_error);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_no_network);
            return;
        }

        // 自由打卡
        if (SAPersistUnity.getAdvancedClockMode() == 1) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(ResourceUtils.getString(StringRes2.sa_today_attend_no));
            ivSuggest.setImageResource(DrawableRes2.ic_empty_free);
            return;
        }

        if (!shiftSuccess) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_network_failed);
            ivSuggest.setImageResource(DrawableRes2.ic_network_failed_shift);
            return;
        }

        if (state == SAListShiftState.REST) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_rest);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_rest);
        } else if (state == SAListShiftState.FREE_SHIFT) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            // Start and end times are formatted separately and fill the two placeholders of the
            // compose string in that order.
            String frontDate = AttendanceHelper.formatDateWithRelativeDay(model.getStartTime());
            String endDate = AttendanceHelper.formatDateWithRelativeDay(model.getEndTime());
            String helperText = String.format(ResourceUtils.getString(StringRes2.sa_tip_shift_compose), frontDate, endDate);
            tvSuggest.setText(helperText);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_free);
        } else if (state == SAListShiftState.OPTIONAL_SHIFT) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_optional);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_no_shift);
        } else if (state == SAListShiftState.NONE_SHIFT) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_none);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_no_shift);
        } else if (state == SAListShiftState.NONE_GROUP) {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_no_group);
            ivSuggest.setImageResource(DrawableRes2.ic_empty_no_group);
        } else {
            toggleLoading(false, ivSuggest, tvSuggest, loadViv);
            tvSuggest.setText(StringRes2.sa_tip_shift_network_failed);
            ivSuggest.setImageResource(DrawableRes2.ic_network_failed_shift);
        }
    }

    // 提示区域在剩余空间内垂直居中
    private void adjustSuggestMargin() {
        // A zero size with UNSPECIFIED mode lets the hint area report its natural height, whatever
        // its current layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        suggestLayout.measure(widthSpec, heightSpec);
        int suggestHeight = suggestLayout.getMeasuredHeight();
        int titleBarHeight = StatusBarUtils.getActionBarHeight(suggestLayout.getContext());
        int clockItemHeight = DensityUtils.dip2px(AppContextHolder.getContext(), 188f);
        int bottomHeight = DensityUtils.dip2px(AppContextHolder.getContext(), 74f);
        int screenH = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight();
        // Example: screenH 2000, title bar 150, 188dp at density 3 is 564, 74dp is 222, leaving
        // 1064 free; half of that is 532, and with a 300px hint the margin is 532 - 150 = 382. The
        // margin is negative if the hint is taller than the free space.
        int h = Math.round((screenH - titleBarHeight - clockItemHeight - bottomHeight) * 0.5f - suggestHeight * 0.5f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) suggestLayout.getLayoutParams();
        layoutParams.topMargin = h;
        suggestLayout.setLayoutParams(layoutParams);
    }

    /**
     * Loading hides the icon and text and shows the loading view; not loading does the reverse.
     */
    private void toggleLoading(boolean isLoading, View iv, View tvSuggest, View loadingView) {
        iv.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        tvSuggest.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(!isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Wraps each overtime entry as an OVER_TIME item carrying its position i and the flow size,
     * overwriting the values the constructor set. The items are inserted at the front of data in
     * their original order, so data must be a mutable list. A null or empty flow leaves data
     * unchanged.
     */
    private void appendOverTimeData(List<ClockInData> data, List<SAOverTimeInfo> overTimeFlow) {
        List<ClockInData> overTimeModels = new ArrayList<>();
        if (!ResourceUtils.isEmpty(overTimeFlow)) {
            final int overTimeFlowSize = overTimeFlow.size();
            for (int i = 0; i < overTimeFlowSize; i++) {
                SAOverTimeInfo info = overTimeFlow.get(i);
                ClockInData model = new ClockInData(info);
                model.setType("OVER_TIME");
                model.setOverTimeFlowIndex(i);
                model.setTotalOverTimeFlowSize(overTimeFlowSize);
                overTimeModels.add(model);
            }
        }
        if (!ResourceUtils.isEmpty(overTimeModels)) {
            data.addAll(0, overTimeModels);
        }
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (frame != null) {
            if (frame == listLayout) {
                listLayout.refreshComplete();
            } else if (frame == emptyLayout) {
                emptyLayout.refreshComplete();
            }
        }
        if (callback != null) {
            callback.onRefresh();
        }
    }


    /**
     * Shows the no-network hint when offline, otherwise the loading view, and then recenters the
     * hint area. It does nothing unless all three required views were bound.
     */
    public void showEmptyState() {
        if (emptyLayout != null && listLayout != null && rescueExpView != null) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            TextView suggestTv = emptyLayout.findViewById(IdRes2.tv_suggest);
            ImageView ivSuggest = emptyLayout.findViewById(IdRes2.iv_suggest);
            View loadingV = emptyLayout.findViewById(IdRes2.llLoading);
            if (!AttendUtil.isNetworkAvailable()) {
                toggleLoading(false, ivSuggest, suggestTv, loadingV);
                suggestTv.setText(StringRes2.sa_tip_network_error);
                ivSuggest.setImageResource(DrawableRes2.ic_empty_no_network);
            } else {
                toggleLoading(true, ivSuggest, suggestTv, loadingV);
            }
            adjustSuggestMargin();
        }

    }

    /**
     * Empty records show the empty container and the shift hint; the list container also appears
     * if overtime entries exist. Non-empty records show only the list. model must be non-null
     * whenever the list is updated or the shift hint is shown.
     */
    public void updateRecords(List<ClockInData> records, List<SAOverTimeInfo> overTimeFlow, boolean shiftSuccess, int allResCount, AttendConfigModel model) {
        if (emptyLayout != null && listLayout != null && rescueExpView != null) {

            if (ResourceUtils.isEmpty(records)) {//打卡记录为空
                // A null list is replaced so the overtime entries have somewhere to go.
                if (records == null) records = new ArrayList<>();
                appendOverTimeData(records, overTimeFlow);
                if (!ResourceUtils.isEmpty(records)) {//加班不为空
                    // With no records but some overtime, both containers stay visible: the list
                    // holds the overtime and the empty container explains the shift state.
                    listLayout.setVisibility(View.VISIBLE);
                    updateListPadding();
                    if (recordCtrl != null) {
                        recordCtrl.updateList(model.getShiftState(), allResCount, isRescueVisible(), records);
                    }
                } else {//加班记录为空
                    listLayout.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.VISIBLE);
                showShiftState(model, shiftSuccess);
                adjustSuggestMargin();

            } else {//打卡记录不为空
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                updateListPadding();
                if (recordCtrl != null) {
                    // Overtime is inserted into the caller's records list in place, and only when
                    // a controller exists.
                    appendOverTimeData(records, overTimeFlow);
                    recordCtrl.updateList(model.getShiftState(), allResCount, isRescueVisible(), records);
                }
            }
        }
    }

    /**
     * Top padding is 60dp when the offline banner shows, otherwise 0. Bottom padding is 232dp when
     * the clock-environment view shows, otherwise 200dp. At density 3 that is 180 top and 696 or
     * 600 bottom pixels.
     */
    public void updateListPadding() {
        if (listLayout != null) {
            RecyclerView recyclerView = listLayout.findViewById(IdRes2.listView);
            recyclerView.setPadding(0,
                    isRescueVisible() ? DensityUtils.dip2px(AppContextHolder.getContext(), 60f) : 0,
                    0,
                    DensityUtils.dip2px(AppContextHolder.getContext(), isClockEnvVisible() ? 232f : 200f));
        }
    }

    /**
     * The fields are assigned even when some views are null. An early return then leaves
     * suggestLayout unset and no pull handlers registered. clockEnvView is optional and is only
     * read through isClockEnvVisible.
     */
    public void bindViews(PtrV9TopLoadingFrameLayout listLayout, PtrV9TopLoadingFrameLayout emptyLayout,
                          SARescueExpView rescueExpView, SAttClockEnvView clockEnvView) {
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
        this.rescueExpView = rescueExpView;
        this.clockEnvView = clockEnvView;
        if (listLayout == null || emptyLayout == null || rescueExpView == null) return;
        suggestLayout = emptyLayout.findViewById(IdRes2.rlSuggest);
        refreshRescueView();

        this.listLayout.setPtrHandler(this);
        this.emptyLayout.setPtrHandler(this);
    }


    /**
     * 刷新反馈打卡布局
     */
    public void refreshRescueView() {
        // A null or empty list counts as 0, and the banner is shown only for a positive count.
        // rescueExpView must already be bound when this is called.
        List<SAOfflinePhotoData> offlinePhotoData = SAPersistUnity.loadOfflinePhotoData();
        int offlineCount = ResourceUtils.isEmpty(offlinePhotoData) ? 0 : offlinePhotoData.size();
        rescueExpView.setVisibility(offlineCount > 0 ? View.VISIBLE : View.GONE);
        rescueExpView.setUploadCount(offlineCount);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * A null view counts as not visible.
     */
    public boolean isClockEnvVisible() {
        return clockEnvView != null && clockEnvView.getVisibility() == View.VISIBLE;
    }

    /**
     * A null view counts as not visible, so padding and the list update treat it as no banner.
     */
    public boolean isRescueVisible() {
        return rescueExpView != null && rescueExpView.getVisibility() == View.VISIBLE;
    }

}
