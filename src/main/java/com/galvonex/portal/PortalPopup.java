/*
 * A dialog that lists portals to switch between. From SetPortalListData, the first personal portal
 * is pulled into a separate header row above the RecyclerView, and the adapter receives the full
 * list. Picking either the header or a list row calls updateSelection, reports the portal to
 * PortalSelectListener, then dismisses. refresh reruns the same setup through checkAndShow with
 * new data, and the adapter refreshes and scrolls when the dialog is shown.
 */
package com.galvonex.portal;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.portal.adapter.CollapsePortalAdapter;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.js.operation.SetPortalListData;

import java.util.List;

import common.DensityUtils;
import widget.BaseDialog;
import log.Logger;

public class PortalPopup extends BaseDialog {

    private static final String logTag = PortalPopup.class.getSimpleName();
    /**
     * Two thirds of the screen width, computed once when the dialog is created.
     */
    private int maxWidth = DensityUtils.getScreenWidth(context) * 2 / 3;
    private RecyclerView recyclerView;
    private CollapsePortalAdapter adapter;
    private LinearLayoutManager layoutManager;
    private PortalSelectListener listener;
    /**
     * Holds the personal portal shown in the header row, not the current selection; it is null
     * when the data has no personal portal.
     */
    private PortalBean selectedPortal;
    private View rootView;
    private View paddingView, personalView;
    private TextView personalNameView;
    private ImageView personalSelectedView;

    public PortalPopup(Activity activity, SetPortalListData data, PortalSelectListener listener) {
        super(activity);
        this.listener = listener;
        initView(activity, data);
    }

    /**
     * Rebuilds the popup from data. It resets the header portal, marks the first personal portal
     * found, and gives the adapter the full list with the selected id. It shows or hides the
     * header and finally reapplies the selection styling. data.getItems() must not be null,
     * because the loop iterates it directly.
     */
    private void checkAndShow(SetPortalListData data) {
        Logger.log(logTag, "checkAndShow: " + data.toString());
        selectedPortal = null;
        boolean isFirstSelf;
        List<PortalBean> datasource = data.getItems();
        for (PortalBean bean : datasource) {
            // Only the first personal portal is marked and shown in the header; later ones stay as
            // ordinary list items.
            if (bean.isPersonalPortal()) {
                bean.setFirstSelfPortal(true);
                selectedPortal = bean;
                break;
            }
        }
        // The flag returned by the adapter chooses which dp conversion sets the header's start
        // margin below.
        isFirstSelf = adapter.setPortalBeans(datasource, data.getSelected(), null);
        // With no personal portal, the header and its spacer are hidden and the spacer background
        // is cleared.
        if (selectedPortal == null) {
            paddingView.setBackgroundResource(android.R.color.transparent);
            paddingView.setVisibility(View.GONE);
            personalView.setVisibility(View.GONE);
        } else {
            paddingView.setBackgroundResource(R.color.gf_spacer_bg);
            personalView.setVisibility(View.VISIBLE);
            personalNameView.setText(selectedPortal.getShowTitle());
            // Both branches ask for 24dp; they differ only in which conversion helper the
            // adapter's flag selects.
            int leftPadding = isFirstSelf ? DensityUtils.dp2pxInContext(context, 24f, 24f) : DensityUtils.dp2px(24f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) personalNameView.getLayoutParams();
            // Layout params are reassigned only when the margin actually changes, which avoids
            // requesting a relayout on every refresh.
            if (params.getMarginStart() != leftPadding) {
                params.setMarginStart(leftPadding);
                personalNameView.setLayoutParams(params);
            }
        }
        // This comes after setPortalBeans so the header highlight matches the adapter's selected
        // id.
        updateSelection(data.getSelected());
    }

    private void initView(Activity activity, SetPortalListData data) {
        View v = LayoutInflater.from(activity).inflate(R.layout.window_portal, null);
        setContentView(v);
        rootView = v.findViewById(R.id.window_portal_root);

        layoutManager = new LinearLayoutManager(activity);
        adapter = new CollapsePortalAdapter(activity, layoutManager, new CollapsePortalAdapter.CollapseListener() {
            @Override
            public void onItemSelected(@NonNull PortalBean portal) {
                // The order is: highlight the portal, notify the listener, then close the dialog.
                updateSelection(portal.getId());
                listener.onPortalSelected(portal);
                dismiss();
            }

            @Override
            public void onCountChanged(int count) {
                onItemPositionClick(count);
            }
        });

        recyclerView = v.findViewById(R.id.window_portal_rv);
        paddingView = v.findViewById(R.id.window_portal_padding);
        personalView = v.findViewById(R.id.window_portal_personal);
        personalNameView = v.findViewById(R.id.window_portal_personal_name);
        personalSelectedView = v.findViewById(R.id.window_portal_personal_selected);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .t(DensityUtils.dp2px(24f), 0)
                .l(R.color.dividing_line).p(R.dimen.common_dp_divider).s());
        recyclerView.setAdapter(adapter);
        // With no item animator, rows rebinding on a selection change update without change
        // animations.
        recyclerView.setItemAnimator(null);

        personalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks do nothing when the data had no personal portal.
                if (selectedPortal == null) return;
                updateSelection(selectedPortal.getId());
                listener.onPortalSelected(selectedPortal);
                dismiss();
            }
        });
        // This must run last, because checkAndShow uses the adapter and every view found above.
        checkAndShow(data);

    }

    private void onItemPositionClick(int count) {
    }

    @Override
    public void showAt(View anchor) {
        // The adapter refreshes and scrolls only after the dialog has been shown.
        super.showAt(anchor);
        adapter.refreshAndScroll();
    }

    /**
     * Passes the id to the adapter and styles the header. A match with the header portal shows the
     * check mark with bold theme_fc18 text; any other id, including null, hides it and uses normal
     * fc1 text.
     */
    public void updateSelection(String id) {
        adapter.setSelectedId(id);

        if (selectedPortal != null && TextUtils.equals(id, selectedPortal.getId())) {
            personalSelectedView.setVisibility(View.VISIBLE);
            personalNameView.setTextColor(personalNameView.getResources().getColor(R.color.theme_fc18));
            personalNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            personalSelectedView.setVisibility(View.GONE);
            personalNameView.setTextColor(personalNameView.getResources().getColor(R.color.fc1));
            personalNameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * When the dialog is hidden, the adapter's refresh and scroll is left to the next showAt call.
     */
    public void refresh(SetPortalListData data) {
        checkAndShow(data);
        if (isShowing()) {
            adapter.refreshAndScroll();
        }
    }

    @Override
    protected void onReset() {
        // Returns the list to its first item with no offset.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public interface PortalSelectListener {
        void onPortalSelected(PortalBean portal);
    }
}
