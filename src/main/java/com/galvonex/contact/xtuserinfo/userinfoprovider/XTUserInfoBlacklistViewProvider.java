/*
 * Draws the profile's blacklist row as one labelled row from a BlacklistItem, fading it when the
 * item cannot be tapped.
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

import ml.BlacklistItem;
import yzj.multitype.MultiTypeItemProvider;

/**
 * The profile's blacklist row: its label, dimmed when it cannot be tapped.
 */
public class XTUserInfoBlacklistViewProvider extends MultiTypeItemProvider<BlacklistItem, XTUserInfoBlacklistViewProvider.BlacklistViewHolder> {

    /** What the page does with the row; it adds nothing to the row's own drawing. */
    public interface BlacklistCallback {
    }

    private final Context context;
    private BlacklistCallback callback;

    public XTUserInfoBlacklistViewProvider(Context context) {
        this.context = context;
    }

    public void setListener(BlacklistCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    protected BlacklistViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the profile's simple row layout, inflated without attaching so the list can place
        // it.
        return new BlacklistViewHolder(inflater.inflate(R.layout.xtuserinfo_simple_row_view, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull BlacklistViewHolder holder, @NonNull BlacklistItem item) {
        holder.label.setText(item.getLabel());
        // Half opacity marks a row that cannot be tapped; the alpha is set on every bind so a
        // recycled row does not keep an earlier item's value.
        holder.itemView.setAlpha(item.isClickable() ? 1f : 0.5f);
    }

    static class BlacklistViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        BlacklistViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binding does not search the view tree again.
            label = itemView.findViewById(R.id.tv_row_title);
        }
    }
}
