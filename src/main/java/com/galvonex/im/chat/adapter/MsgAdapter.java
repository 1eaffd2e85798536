package com.galvonex.im.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chatstate.HighlightState;

/**
 * Draws one kind of message in a ChatAdapter: it makes the holders and binds items of its kind.
 * itemType is the side of the item being made or bound (-1 left, 0 middle, 1 right).
 */
public abstract class MsgAdapter<T, VH extends RecyclerView.ViewHolder> {
    protected int itemType;
    private ChatAdapter adapter;

    void attach(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    /** The holder's position in the list as the RecyclerView sees it (with the list's header). */
    protected int getItemPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item, HighlightState highlight);

    protected void onBindPayload(@NonNull VH holder, @NonNull T item, int position, Object payload) {
    }
}
