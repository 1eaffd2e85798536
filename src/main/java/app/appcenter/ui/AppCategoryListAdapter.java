/*
 * Shows each LightAppBrand as a category row with a logo loaded from its path (falling back to a
 * default drawable), the brand name, and a note line that is hidden when the note is empty. Each
 * row's child views are looked up once and cached in a holder kept in the view's tag. getView only
 * hands a recycled view to the superclass when it is the category row layout; any other recycled
 * view is replaced by null, so the superclass gets no view to reuse.
 */
package app.appcenter.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.appcenter.adapter.CommonListAdapter;
import com.galvonex.appcenter.entity.LightAppBrand;

import image.ImageLoader;

import app.resource2.DrawableIds;
import app.resource2.IdRes2;
import app.resource2.LayoutRes;

import app.util.StringUtils2;

public class AppCategoryListAdapter extends CommonListAdapter<LightAppBrand> {

    public AppCategoryListAdapter(Activity context) {
        super(context, LayoutRes.fag_app_category_list_item);
    }

    @Override
    protected void bindView(LightAppBrand data, View view, int position) {
        // The tag holds the holder from an earlier bind, so findViewById runs only the first time
        // a row view is bound.
        CategoryViewHolder mCategoryViewHolder = (CategoryViewHolder) view.getTag();

        if (mCategoryViewHolder == null) {
            mCategoryViewHolder = new CategoryViewHolder(view);
            view.setTag(mCategoryViewHolder);
        }

        ImageLoader.loadImage(mContext, data.logoPath, mCategoryViewHolder.logoView, DrawableIds.app_img_app_normal);
        mCategoryViewHolder.nameView.setText(data.brandName);

        // VISIBLE is set again in the else branch because a recycled row may still be hidden from
        // an earlier item that had no note.
        if (StringUtils2.isEmpty(data.note)) {
            mCategoryViewHolder.detailView.setVisibility(View.GONE);
        } else {
            mCategoryViewHolder.detailView.setVisibility(View.VISIBLE);
            mCategoryViewHolder.detailView.setText(data.note);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convert view with a different id, such as one inflated from another layout, must not
        // reach bindView, where casting its tag to CategoryViewHolder could fail.
        if (convertView == null || convertView.getId() == IdRes2.app_category_list_item) {
            return super.getView(position, convertView, parent);
        } else {
            // 手动清除复用view
            return super.getView(position, null, parent);
        }
    }

    /**
     * Caches the logo, name and detail views of a single row so bindView does not search for them
     * again.
     */
    private class CategoryViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView detailView;

        public CategoryViewHolder(View view) {
            logoView = (ImageView) view.findViewById(IdRes2.app_category_list_item_logo);
            nameView = (TextView) view.findViewById(IdRes2.app_category_list_item_tv_name);
            detailView = (TextView) view.findViewById(IdRes2.app_category_list_item_tv_detail);
        }
    }
}
