/*
 * Manages the clock-in record RecyclerView. attach installs a vertical SAScrollLayoutManager and
 * registers this object as the scroll listener; it must run first, because updateList uses the
 * view, activity and view model it stores. updateList pads free-shift lists, creates or refreshes
 * the SAttendHomeAdapter, and posts a scroll to a computed row. The padding, the scroll target and
 * getCurrentRecordId all read SAPersistUnity's advanced clock mode at call time.
 */
package com.galvonex.attendance.controll;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel;
import com.galvonex.attendance.widget.SAScrollLayoutManager;

import java.util.List;

import common.DensityUtils;
import app.util.ResourceUtils;

/**
 * <p>Title: SAttendListRecordCtrl</p>
 * <p>Description: 打卡记录列表管理</p>
 */
public class  SAttendListRecordCtrl extends RecyclerView.OnScrollListener {
    //适配器
    private SAttendHomeAdapter adapter;
    //列表控件
    private RecyclerView recyclerView;
    //列表的布局管理器
    private SAScrollLayoutManager layoutManager;
    //持有的VM对象
    private SAttendHomeViewModel viewModel;
    private Activity activity;
    private boolean pendingScrollAdjust;
    private int anchorIndex;

    /**
     * 滚动列表,适用于固定滚动的条件。
     */
    private void scheduleScroll(SAListShiftState enumShift, int timeOutState, boolean isBackForeClock) {
        int index = computeScrollIndex(enumShift, timeOutState);
        if (index > -1) {
            recyclerView.post(() -> scrollToIndex(isBackForeClock, index));
        }
    }

    /**
     * 获取自适应滚动的位置
     */
    private int computeScrollIndex(SAListShiftState enumShift, int timeOutState) {
        if (timeOutState == 4) {
            return -1;
        }
        if (SAPersistUnity.getAdvancedClockMode() == 1) {
            return 0;
        }
        //标准班次
        if (enumShift == SAListShiftState.NORMAL) {
            return adapter.findTimeExceededIndex();
        }
        if (!ResourceUtils.isEmpty(adapter.getDatas())) {
            return adapter.getDatas().size() - 1;
        }
        return -1;
    }

    /***
     * 滚动列表到指定位置
     */
    private void scrollToIndex(boolean isBackForeClock, int index) {
        if (!isBackForeClock) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        } else {
            // A negative offset places the row's top 4 dp above the list's top edge.
            layoutManager.scrollToPositionWithOffset(index, -DensityUtils.dpToPx(activity, 4f));
        }
    }

    /***
     * 查找当前打卡记录最近一条已签到的ID.  只用于自由排班
     */
    public String getCurrentRecordId() {
        String recordId = null;
        if (null != adapter) {
            //获取所有列表项
            List<ClockInData> listData = adapter.getDatas();
            SAListShiftState stateShift = adapter.getShiftState();
            boolean freeAdvancedMode = SAPersistUnity.getAdvancedClockMode() == 1;
            //自由排班
            if (!freeAdvancedMode && stateShift == SAListShiftState.FREE_SHIFT) {
                int indexCurrent = AttendanceHelper.findLastClockedInIndex(listData);
                if (indexCurrent > -1 && !ResourceUtils.isEmpty(listData)) {
                    recordId = listData.get(indexCurrent).getId();
                }
            }
        }
        return recordId;
    }


    /**
     * <p>Description: 初始化 </p>
     */
    public void attach(Activity current, RecyclerView recyclerView, SAttendHomeViewModel viewModel) {
        this.recyclerView = recyclerView;
        this.activity = current;
        this.viewModel = viewModel;
        layoutManager = new SAScrollLayoutManager(current, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        //绑定列表滚动事件
        this.recyclerView.addOnScrollListener(this);
    }

    /**
     * <p>Description: 更新列表 </p>
     *
     * @param enumShift    排班状态
     * @param timeOutState 超时状态
     * @param listData     列表数据
     */
    public void updateList(SAListShiftState enumShift, int timeOutState, boolean isBackForeClock, List<ClockInData> listData) {
        int advancedMode = SAPersistUnity.getAdvancedClockMode();
        //自由排班
        if (advancedMode != 1 && enumShift == SAListShiftState.FREE_SHIFT) {
            // A null list counts as 0 and gets no tip row. An odd count gets one extra row with
            // time 0 and type COMPOSE_TIP. Example: 3 records become 4 rows. The caller's list
            // itself is changed.
            int stepRecord = ResourceUtils.isEmpty(listData) ? 0 : listData.size();
            //奇数条打卡记录时，在后面追加一条提示项
            if (stepRecord % 2 != 0) {
                ClockInData clockData = new ClockInData();
                clockData.setClockInTime(0);
                clockData.setType("COMPOSE_TIP");
                listData.add(clockData);
            }

        }
        // The adapter is created on the first call and updated in place afterwards.
        if (adapter == null) {
            adapter = new SAttendHomeAdapter(activity, viewModel, listData, enumShift, advancedMode);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(listData, enumShift, advancedMode);
        }
        //滚动列表到合适位置
        scheduleScroll(enumShift, timeOutState, isBackForeClock);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When an adjustment is pending, scrolls by the current top of the anchor row's view so it
        // lines up with the list top. Example: anchor 7 with first visible row 5 uses child 2; if
        // its top is 120 px, the list scrolls by 120. It returns early when the anchor is not
        // among the attached children.
        if (pendingScrollAdjust) {
            // 处理挂起的滚动调整
            pendingScrollAdjust = false;
            int offsetFromTopNow = anchorIndex - layoutManager.findFirstVisibleItemPosition();
            if (offsetFromTopNow < 0 || offsetFromTopNow >= recyclerView.getChildCount()) {
                return;
            }
            int topNow = recyclerView.getChildAt(offsetFromTopNow).getTop();
            recyclerView.scrollBy(0, topNow);
        }
    }


}
