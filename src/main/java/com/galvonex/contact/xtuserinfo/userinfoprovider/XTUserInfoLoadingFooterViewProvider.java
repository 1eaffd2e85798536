/*
 * Supplies the multi-type list row for LoadingFooterItem entries: createViewHolder inflates the
 * loading footer layout and wraps it in FooterViewHolder, and binding changes nothing, so every
 * footer shows the layout as inflated.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;

import ml.LoadingFooterItem;

import yzj.multitype.MultiTypeItemProvider;

public class XTUserInfoLoadingFooterViewProvider extends MultiTypeItemProvider<LoadingFooterItem, XTUserInfoLoadingFooterViewProvider.FooterViewHolder> {

    private Context context;

    public XTUserInfoLoadingFooterViewProvider(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected FooterViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false leaves attaching to the RecyclerView, which adds the row itself; true
        // would attach it here and return the parent instead of the row.
        View view = layoutInflater.inflate(R.layout.xtuserinfo_loading_footer, viewGroup, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull FooterViewHolder footerViewHolder, @NonNull LoadingFooterItem loadingFooterItem) {

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, when the holder is created.
            valueView = itemView.findViewById(R.id.footer_value);
        }
    }
}
