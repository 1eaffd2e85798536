package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * CommonAdapter whose rows also take partial updates: a bind with payloads goes to
 * convertWithPayloads, a bind without them to convert.
 */
public abstract class CommonPayloadsAdapter<T> extends CommonAdapter<T> {

    public CommonPayloadsAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convertWithPayloads(holder, mDatas.get(position), holder.getAdapterPosition(), payloads);
        }
    }

    protected abstract void convertWithPayloads(ViewHolder holder, T t, int position, List<Object> payloads);
}
