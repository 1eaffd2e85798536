/*
 * Keeps every clock-in record for the attendance home list and shows either all of them or a
 * collapsed subset in one multi-type RecyclerView. Callers push new records, shift state and shift
 * type through updateData, and the view items call setExpanded through their shared listener. Each
 * of these rebuilds the visible list mDatas from rawList and then notifies the view. The eleven
 * item delegates registered in the constructor all share one ItemActionListener. That listener
 * reads the adapter's live fields, so items always see the current collapsed flag, shift state and
 * visible list.
 */
package com.galvonex.attendance.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.attendance.controll.SAListShiftState;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel;
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.utils.dialog.DialogUtils;

import app.prefs.PrefsRegistry;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import attendance.home.item.ClockInInvalidDelegate;
import attendance.home.item.OverTimeItem;
import attendance.home.item.OverTimeOpItem;
import attendance.home.item.ClockShareItem;
import attendance.home.item.EmptyClockItem;
import attendance.home.item.InClockItem;
import attendance.home.item.OutClockItem;
import attendance.home.item.CompTipClockItem;
import attendance.home.item.ComposeClockItem;
import attendance.home.item.InnerFreeClockItem;
import attendance.home.item.OutsideFreeClockItem;

/**
 * SmartAttendHomeActivity 全部/收合 列表的适配器，基于多类型 RecyclerView 架构。
 * <p>
 * 注册不同类型的打卡 item，并通过 ItemActionListener 将视图事件回调给宿主完成业务分发。
 * <p>
 * 数据与状态：
 * - 全部数据（rawList）由 updateData 更新，随后根据当前"全部/收合"状态重建 mDatas。
 */
public class SAttendHomeAdapter extends MultiItemTypeAdapter<ClockInData> {
    /**
     * False by default, so a new adapter starts in the "all" view: rebuildVisibleList passes
     * !collapsed (true) to mergeOverTimeRecords.
     */
    private boolean collapsed;
    protected SAListShiftState shiftState;
    protected SAttendHomeViewModel viewModel;
    /**
     * Static, so one lock is shared by every instance of this adapter. Only setExpanded and
     * updateData take it.
     */
    private final static Object syncLock = new Object();
    protected Activity activity;
    /**
     * 打卡项视图交互的回调。
     */
    public interface ItemActionListener {
        void onPhotoClick(ClockInData clockInData);

        void onClockClick(ClockInData clockInData);

        void setExpandedState(boolean expanded);

        void onOvertimeRulesClick(ClockInData clockInData);

        boolean isCollapsed();

        SAListShiftState getShiftState();

        boolean onShareClick(ClockInData clockInData);

        boolean isShiftTypeOne();

        boolean isLastClockedIn(ClockInData clockInData, int pos);

        void onMyRecordClick();

        void onApprovalClick(ClockInData clockInData);
    }

    /**
     * Order matters here: setRawData must run before rebuildVisibleList, which reads rawList.
     * rawList is already non-null at this point because Java runs field initializers right after
     * super() and before the rest of the constructor body.
     */
    public SAttendHomeAdapter(
                              Activity activity,
                              SAttendHomeViewModel viewModel,
                              List<ClockInData> data,
                              SAListShiftState shiftState,
                              int mShiftType) {
        // The base adapter gets an empty list. mDatas is filled from rawList by rebuildVisibleList
        // below.
        super(activity, new ArrayList<>());
        this.activity = activity;
        this.viewModel = viewModel;
        this.shiftState = shiftState;
        this.shiftType = mShiftType;
        setRawData(data);
        rebuildVisibleList();
        // A single listener instance is shared by all delegates, so state-changing calls such as
        // setExpandedState act on this one adapter.
        ItemActionListener listener = createItemListener();
        addItemViewDelegate(new ClockInInvalidDelegate(listener));
        addItemViewDelegate(new InClockItem(listener));
        addItemViewDelegate(new OutClockItem(listener));
        addItemViewDelegate(new EmptyClockItem(listener));
        addItemViewDelegate(new InnerFreeClockItem(listener));
        addItemViewDelegate(new OutsideFreeClockItem(listener));
        addItemViewDelegate(new OverTimeItem(listener));
        addItemViewDelegate(new OverTimeOpItem(listener));
        addItemViewDelegate(new ClockShareItem(listener));
        addItemViewDelegate(new ComposeClockItem(listener));
        addItemViewDelegate(new CompTipClockItem(listener));
    }

    /**
     * Set from the constructor and updateData, and read only by isShiftTypeOne, which tests for
     * the value 1.
     */
    private int shiftType;

    /**
     * 用最新数据覆盖原始列表；空集合安全处理，避免 NullPointer。
     */
    private void setRawData(List<ClockInData> data) {
        // The list object is cleared and refilled rather than replaced. A null or empty input
        // therefore leaves rawList empty but still non-null.
        rawList.clear();
        if (!ResourceUtils.isEmpty(data)) {
            rawList.addAll(data);
        }
    }

    /**
     * 全量列表对象，包含所有数据（包括收合时隐藏的记录）。
     */
    protected List<ClockInData> rawList = Collections.synchronizedList(new ArrayList<>());

    @SuppressLint("NotifyDataSetChanged")
    private void refreshList() {
        // mDatas must be rebuilt before notifying, or the views bind to the old list.
        rebuildVisibleList();
        notifyDataSetChanged();
    }

    /**
     * 按"全部/收合"过滤 rawList，构建供刷新显示的 mDatas。
     */
    private void rebuildVisibleList() {
        // mDatas keeps the same list object, which is cleared and refilled, so holders of that
        // reference see the new contents.
        List<ClockInData> filtered = AttendanceHelper.mergeOverTimeRecords(!collapsed, rawList);
        // The base adapter was given an empty list, so mDatas is normally set already; this only
        // covers the case where it is null.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        if (!ResourceUtils.isEmpty(filtered)) {
            mDatas.addAll(filtered);
        }
    }

    /**
     * 切换全部/收合两种展示状态，立即刷新可见列表。
     */
    public void setExpanded(boolean expanded) {
        // The collapsed flag changes before refreshList runs, because rebuildVisibleList reads it
        // to choose what to show.
        synchronized (syncLock) {
            collapsed = !expanded;
            refreshList();
        }
    }

    /**
     * 查找第一个命中"是否超出允许打卡时间"的条目位置。
     * <p>
     * 仅当排班状态为 NORMAL 时才返回有效位置。
     */
    public int findTimeExceededIndex() {
        // Any shift state other than NORMAL gives -1, whatever the data holds.
        if (shiftState != SAListShiftState.NORMAL) {
            return -1;
        }
        if (ResourceUtils.isEmpty(mDatas)) {
            return -1;
        }
        // The index is into mDatas, the visible list. The same item can have a different index in
        // the collapsed and expanded views.
        for (int i = 0, size = mDatas.size(); i < size; i++) {
            // Only the exact value 1 counts as a hit. For example, with visible flags [0, 1, 1],
            // the method returns 1, the first match.
            if (mDatas.get(i).getHitTimeExceed() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更新数据与排班状态并重刷列表。
     */
    public void updateData(List<ClockInData> data, SAListShiftState state, int type) {
        synchronized (syncLock) {
            // The new state and type are stored before the rebuild, so the delegates read the new
            // values when notifyDataSetChanged rebinds them.
            shiftState = state;
            shiftType = type;
            setRawData(data);
            refreshList();
        }
    }

    /**
     * 创建供各 item 使用的事件回调。
     */
    private ItemActionListener createItemListener() {
        // Each callback checks for nulls and exits quietly instead of throwing. The only exception
        // is onShareClick, which dereferences clockInData straight away.
        return new ItemActionListener() {
            @Override
            public void onPhotoClick(ClockInData clockInData) {
                if (null != clockInData) {
                    if (null != viewModel) {
                        viewModel.getSceneProvider().showPhotoPreview(activity, clockInData.getPhotoIds());
                    }
                }
            }

            @Override
            public void onClockClick(ClockInData clockInData) {
                if (null != clockInData && !TextUtils.isEmpty(clockInData.getId())) {
                    // Clocking is passed on only when the host is SmartAttendHomeActivity. Under
                    // any other activity the click does nothing.
                    if (!(null == activity) && activity instanceof SmartAttendHomeActivity) {
                        ((SmartAttendHomeActivity) activity).clockWithTip(clockInData.getId());
                    }
                }
            }

            @Override
            public void setExpandedState(boolean expanded) {
                SAttendHomeAdapter.this.setExpanded(expanded);
            }

            @Override
            public void onOvertimeRulesClick(ClockInData clockInData) {
                // Navigation is skipped when DialogUtils reports the activity unusable. The same
                // check guards onMyRecordClick.
                if (!DialogUtils.isActivityUnusable(activity)) {
                    SmartAttendUtils.openOvertimeRules(activity);
                }
            }

            @Override
            public boolean isCollapsed() {
                return collapsed;
            }

            @Override
            public SAListShiftState getShiftState() {
                return shiftState;
            }

            @Override
            public boolean onShareClick(ClockInData clockInData) {
                // A record with no clock-in time (0 or negative) is never shared, whatever the
                // preference says.
                if (clockInData.getClockInTime() <= 0) {
                    return false;
                }
                // Sharing also needs this personal preference to be true. Returning true tells the
                // caller the share screen was opened.
                if (PrefsRegistry.getPersonPrefs().getBoolean("prefs_smart_att_open_clock_record_share")) {
                    SmartAttendUtils.openClockIn(activity, clockInData);
                    return true;
                }
                return false;
            }

            @Override
            public boolean isShiftTypeOne() {
                return shiftType == 1;
            }

            @Override
            public boolean isLastClockedIn(ClockInData clockInData, int pos) {
                // Only pos matters. mDatas is scanned again on every call, and pos must be a
                // visible-list position.
                return AttendanceHelper.findLastClockedInIndex(mDatas) == pos;
            }

            @Override
            public void onMyRecordClick() {
                if (!DialogUtils.isActivityUnusable(activity)) {
                    SmartAttendUtils.openMyRecord(activity);
                }
            }

            @Override
            public void onApprovalClick(ClockInData clockInData) {
                if (null != clockInData) {
                    if (null != viewModel) {
                        viewModel.getSceneProvider().onClockItemClick(activity, viewModel, clockInData);
                    }
                }
            }
        };
    }

    /**
     * Gives the same value as the listener's getShiftState, for callers outside the item
     * delegates.
     */
    public SAListShiftState getShiftState() {
        return shiftState;
    }
}
