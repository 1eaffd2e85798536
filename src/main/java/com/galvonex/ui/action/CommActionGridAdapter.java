/*
 * Builds each grid cell in code: a vertical LinearLayout holding a 48 dp icon above 12 sp text.
 * The two views are found again by fixed ids. Binding either sets or clears the icon, and either
 * applies the item's color or restores the default text colors, so a recycled cell keeps nothing
 * from the item it showed before. Clicks are wired through the base adapter's setListener when the
 * holder is created.
 */
package com.galvonex.ui.action;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import action.ActionItem;

/**
 * Grid cells of an action sheet: the action's icon above its text.
 */
public class CommActionGridAdapter extends MultiItemTypeAdapter<ActionItem> {
    /**
     * Ids given to the icon and text views so the holder can look them up; they only have to
     * differ from each other within one cell.
     */
    private static final int ICON_ID = 1;
    private static final int TEXT_ID = 2;
    /**
     * The text colors a new TextView starts with, kept so bound cells can return to them.
     */
    private ColorStateList mDefaultTextColors;

    public CommActionGridAdapter(Context context, List<ActionItem> datas) {
        super(context, datas);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(mContext);
        icon.setId(ICON_ID);
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView text = new TextView(mContext);
        text.setId(TEXT_ID);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Captured before any item's color is applied, so it holds the untouched default.
        mDefaultTextColors = text.getTextColors();
        cell.addView(text);
        ViewHolder holder = new ViewHolder(mContext, cell);
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActionItem item = mDatas.get(position);
        ImageView icon = holder.getView(ICON_ID);
        // The icon is a nullable resource id. When it is null, the image is cleared so a recycled
        // cell does not show the icon it had before.
        if (item.getIcon() != null) {
            icon.setImageResource(item.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        TextView text = holder.getView(TEXT_ID);
        text.setText(item.getText(mContext));
        // A text color of 0 means the item sets none; any other value is resolved as a color
        // resource.
        if (item.getTextColor() != 0) {
            text.setTextColor(ContextCompat.getColor(mContext, item.getTextColor()));
        } else {
            text.setTextColor(mDefaultTextColors);
        }
    }
}
