/*
 * Lists quick-entry buttons as plain TextViews in a RecyclerView over a list the adapter owns.
 * setData replaces the list and addEntry appends to it, and both redraw all rows. A tap prefers
 * the entry's command, sent to the AssistantCallback as a command ButtonClick; if there is none,
 * it routes the entry's URL through SchemeRouter from the callback's activity.
 */
package com.galvonex.assistant.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.ArrayList;
import java.util.List;

import app.util.SchemeRouter;
import callback.AssistantCallback;

/**
 * The quick entries of the last answer: a tap runs the entry's command, or opens its address.
 */
public class QuickEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; setData copies the given entries into it instead of keeping the
     * caller's list.
     */
    private final List<CardClickTextBean> entries = new ArrayList<>();
    private final AssistantCallback callback;

    public QuickEntryAdapter(AssistantCallback callback) {
        this.callback = callback;
    }

    public void addEntry(CardClickTextBean entry) {
        entries.add(entry);
        notifyDataSetChanged();
    }

    public void setData(List<CardClickTextBean> data, SVoiceModel model) {
        entries.clear();
        // Null data leaves the list empty, so nothing is shown.
        if (data != null) {
            entries.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 12, 24, 12);
        // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardClickTextBean entry = entries.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(entry.getText());
        view.setOnClickListener(v -> {
            // A non-empty command wins over the URL. If both are empty, the tap does nothing.
            if (!TextUtils.isEmpty(entry.getCommand())) {
                // getCmdButtonClick marks the event as a command with needScroll set.
                callback.onClickItem(ButtonClick.getCmdButtonClick(entry.getCommand()));
            } else if (!TextUtils.isEmpty(entry.getUrl())) {
                SchemeRouter.route(callback.getActivity(), entry.getUrl());
            }
        });
    }
}
