package com.galvonex.appcenter.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.HBIS.yzj.R;

/**
 * The views of one app row of the app lists: the row's tag strip (AppCenterLauncher.bindTags).
 */
public class AppCenterNormalViewHolder {
    public final LinearLayout tagLayout;

    public AppCenterNormalViewHolder(View view) {
        tagLayout = view.findViewById(R.id.app_center_item_tags);
    }
}
