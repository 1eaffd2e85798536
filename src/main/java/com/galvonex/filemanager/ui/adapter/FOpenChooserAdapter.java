package com.galvonex.filemanager.ui.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.FOperateCfg;
import com.galvonex.filemanager.bean.FileIntentMetaData;

import java.util.List;

import app.strings.DrawableRes2;
import app.strings.LayoutRes;
import app.strings.ViewIds;

import image.ImageLoader;

import config.AppContextHolder;

/**
 * Lists the apps that can open or share a file. At most one row shows as checked.
 */
public class FOpenChooserAdapter extends CommonAdapter<FileIntentMetaData> {
    protected FOperateCfg operateCfg;
    //选中item
    private FileIntentMetaData selectedData;


    public FOpenChooserAdapter(Context context, FOperateCfg operateCfg, List<FileIntentMetaData> items) {
        super(context, LayoutRes.item_file_open_chooser, items);
        this.operateCfg = operateCfg;
    }

    /**
     * Renders the drawable at its intrinsic size. Both width and height must be positive, or
     * createBitmap throws. An opaque drawable uses RGB_565, which takes half the memory and has no
     * alpha.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    private boolean isSelected(FileIntentMetaData data) {
        // Matches on class, package and label rather than by reference, so equal copies count as
        // selected. A null on either side means not selected.
        return selectedData != null && data != null
                && TextUtils.equals(data.getClsName(), selectedData.getClsName())
                && TextUtils.equals(data.getPkgName(), selectedData.getPkgName())
                && TextUtils.equals(data.getLabelName(), selectedData.getLabelName());
    }


    @Override
    protected void convert(ViewHolder holder, final FileIntentMetaData data, int position) {
        ImageView ivIcon = (ImageView) holder.getView(ViewIds.ivIcon);
        if (ivIcon != null) {
            Drawable drawable = loadIcon(data.getResolveInfo());
            if (drawable != null) {
                // RoundedBitmapDrawable needs a bitmap, which is why the icon is converted first.
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(
                        context.getResources(), drawableToBitmap(drawable));
                roundedDrawable.setCornerRadius(ImageLoader.cornerRadius);
                ivIcon.setImageDrawable(roundedDrawable);
            }
        }
        holder.setText(ViewIds.tvName, data.getLabelName());
        ImageView ivCheck = (ImageView) holder.getView(ViewIds.ivCheck);
        if (ivCheck != null) {
            boolean checked = isSelected(data);
            ivCheck.setImageResource(checked ? DrawableRes2.common_select_check : DrawableRes2.common_select_uncheck);
        }
    }

    // 加载图标
    private Drawable loadIcon(ResolveInfo ri) {
        // A null ResolveInfo gives no icon, and convert then leaves ivIcon unchanged.
        return ri != null ? ri.loadIcon(AppContextHolder.getContext().getPackageManager()) : null;
    }

    /**
     * Does not redraw; the caller must notify the adapter.
     */
    public void setSelectedData(FileIntentMetaData data) {
        this.selectedData = data;
    }

}
