/*
 * Shows a bottom sheet listing shift options from the arguments. Tapping a row marks it as chosen,
 * and confirming wraps it with the group id and version for the AttendCallback. setArgs must be
 * called before the dialog is shown, because onViewCreated reads the list, group data and type
 * from the arguments. The selection lives in selectedClassInfo and is repeated in the adapter so
 * the row can show it. Confirming with nothing chosen does nothing, and the sheet stays open.
 */
package com.galvonex.attendance.ui.dialog;

import app.res.AttendLayouts;
import app.res.DrawableRes2;
import app.res.IdRes2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.SafeBottomSheetDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.data.SAWrapClassInfo;
import com.galvonex.attendance.ui.adapter.SAShiftAdapter;
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.utils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

import attendance.shift.AttendCallback;

import commonres.DividerRes;

import commonres.DimenRes;

import common.DensityUtils;

/**
 * 底部弹出的班次选择对话框。
 * <p>
 * 内部使用 {@link RecyclerView} 展示班次列表，并在选中后回调 {@link AttendCallback}。
 * </p>
 */
public class SASelectShiftDialog extends SafeBottomSheetDialogFragment {

    public static final String TAG = SASelectShiftDialog.class.getSimpleName();

    private List<SAClassInfo> classInfoList;

    private SAClassInfo selectedClassInfo;

    private AttendCallback listener;

    private String groupId;

    private int groupVersion;

    /**
     * Runs after layout through view.post, so getMeasuredHeight is already known. Setting the peek
     * height to that height shows the whole sheet without dragging.
     */
    private static void adjustBottomSheet(View view) {
        View view1 = (View) view.getParent();
        // 父布局背景设为透明
        view1.setBackgroundColor(0);
        BottomSheetBehavior.from(view1).setPeekHeight(view.getMeasuredHeight());
    }

    /**
     * With nothing chosen it returns early and leaves the sheet open; otherwise it dismisses the
     * sheet before calling the listener.
     */
    private void onConfirmSelected() {
        if (null == getSelectedClassInfo()) {
            return;
        }
        dismissAllowingStateLoss();
        if (null != listener) {
            SAWrapClassInfo wrapClassInfo = new SAWrapClassInfo(getSelectedClassInfo());
            wrapClassInfo.setGroupId(groupId);
            wrapClassInfo.setGroupVersion(groupVersion);
            listener.onClassSelected(wrapClassInfo);
        }
    }

    /**
     * Fills the arguments that onViewCreated reads; the keys must match on both sides.
     */
    public SASelectShiftDialog setArgs(int type, String groupId, int groupVersion, ArrayList<SAClassInfo> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataList", list);
        bundle.putInt("type", type);
        bundle.putString("groupId", groupId);
        bundle.putInt("groupVersion", groupVersion);
        setArguments(bundle);
        return this;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AttendLayouts.layout_bottom_select_shift, container, false);
        view.post(() -> adjustBottomSheet(view));
        return view;
    }

    /**
     * Read from the "type" argument, default 0. Value 0 selects the inner button background, and
     * any other value the outer one.
     */
    private int shiftType;

    /**
     * 初始化对话框列表视图，展示可选班次并根据类型区分按钮背景。
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            classInfoList = bundle.getParcelableArrayList("dataList");
            groupId = bundle.getString("groupId");
            groupVersion = bundle.getInt("groupVersion");
            shiftType = bundle.getInt("type", 0);
        }
        ViewClickUtils.setClickListenerOnChildId(view, IdRes2.ll_cancel, this::dismissAllowingStateLoss);
        View btnConfirm = view.findViewById(IdRes2.btnSelectClassInfo);
        btnConfirm.setBackgroundResource(shiftType == 0 ? DrawableRes2.selector_attend_btn_state_inner :
                DrawableRes2.selector_attend_btn_state_out);
        RecyclerView rv = view.findViewById(IdRes2.saMaxRecycleView);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        SAShiftAdapter adapter = new SAShiftAdapter(view.getContext(), classInfoList);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(view.getContext())
                .l(DividerRes.dividing_line)
                .p(DimenRes.common_dp_divider)
                .s();
        rv.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes classInfoList, the same list passed to the adapter, so both
                // stay in step as long as the list is not changed.
                SAClassInfo selectClassInfo = classInfoList.get(position);
                setSelectedClassInfo(selectClassInfo);
                adapter.setSelectedClassInfo(selectClassInfo);
                adapter.notifyDataSetChanged();
            }
        });
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
        // With more than 4 shifts the list is capped at 320 dp and scrolls; otherwise it is 64 dp
        // per row. For example, 3 shifts gives 192 dp, and 5 gives 320 dp.
        if (classInfoList.size() > 4) {
            layoutParams.height = DensityUtils.dpToPx(view.getContext(), 320.0F);
        } else {
            layoutParams.height = DensityUtils.dpToPx(view.getContext(), classInfoList.size() * 64);
        }
        rv.setLayoutParams(layoutParams);
        ViewClickUtils.setClickListener(btnConfirm, this::onConfirmSelected);
    }

    /**
     * Gives a dialog with no arguments; setArgs supplies them before showing.
     */
    public static SASelectShiftDialog newInstance() {
        return new SASelectShiftDialog();
    }

    public SAClassInfo getSelectedClassInfo() {
        return selectedClassInfo;
    }

    public void setSelectedClassInfo(SAClassInfo selectedClassInfo) {
        this.selectedClassInfo = selectedClassInfo;
    }

    public SASelectShiftDialog setListener(AttendCallback listener) {
        this.listener = listener;
        return this;
    }
}
