/*
 * Shows a full-screen popup whose top menu items are arranged by a flow layout manager and filled
 * through FellowTopTitleAdapter. Callers pass the items and a click listener, and both are
 * forwarded to the adapter. Tapping the root container dismisses the popup.
 */
package com.galvonex.ui.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;
import com.galvonex.common.ui.FlowLayoutManager;
import com.galvonex.ui.adapter.FellowTopTitleAdapter;
import com.galvonex.utils.ViewAspectUtils;

import java.util.List;

public class FellowTopTitlePopupWindow extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private FellowTopTitleAdapter adapter;

    public FellowTopTitlePopupWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        // Focusable and outside-touchable together let a tap outside the window or the back key
        // dismiss the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.popup_bg_v9));

        setAnimationStyle(R.style.adminlocation_popupwindow_anim);

        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        // Inflated without a parent, so the window's own MATCH_PARENT width and height govern the
        // size.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.fellow_top_title_popup_window_layout, null);
        setContentView(mRootView);

        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        adapter = new FellowTopTitleAdapter();
        recyclerView.setAdapter(adapter);

        mRootView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMenuData(List<ShowTopMenuData.ShowTopMenuItem> menuData) {
        if (adapter != null) {
            adapter.setItems(menuData);
            // Full refresh, since the whole item list is replaced.
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        if (adapter != null) {
            adapter.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android N the window is placed by hand below the anchor and sized to the rest of
        // the screen. For example, an anchor top of 200 with a height of 150 gives y 350, and a
        // 2000 px screen leaves 1650 px of height; earlier versions use the default drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int y = location[1] + anchor.getHeight();
            setHeight(ViewAspectUtils.getScreenHeight(context) - y);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Handed to the adapter, which passes the tapped menu item back.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(ShowTopMenuData.ShowTopMenuItem item);
    }
}
