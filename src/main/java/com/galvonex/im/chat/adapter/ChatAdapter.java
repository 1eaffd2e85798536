/*
 * Picks a provider for each message by walking up the message's class chain, picks a side from the
 * message's type, and packs both into one view type. That view type later tells onCreateViewHolder
 * and onBindViewHolder which provider to use and which side to set on it, because one provider
 * serves all three sides. The list is kept as given rather than copied, so the caller's changes to
 * it show through getItemCount and binding.
 */
package com.galvonex.im.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;

import java.util.ArrayList;
import java.util.List;

import chatstate.HighlightState;

/**
 * A chat's message list: each message is drawn by the provider registered for its class (or the
 * nearest superclass that has one), on the left (others), right (own) or middle (notices).
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecMessageItem> items;
    /**
     * Runs parallel to providers: index i of classes is the message class drawn by provider i, and
     * view types encode that index.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<MsgAdapter<RecMessageItem, RecyclerView.ViewHolder>> providers = new ArrayList<>();
    private HighlightState highlightState;

    public ChatAdapter(List<RecMessageItem> items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public void addProvider(Class<? extends RecMessageItem> type, MsgAdapter<?, ?> provider) {
        classes.add(type);
        providers.add((MsgAdapter<RecMessageItem, RecyclerView.ViewHolder>) provider);
        provider.attach(this);
    }

    public void setHighlightState(HighlightState highlightState) {
        this.highlightState = highlightState;
    }

    public RecMessageItem getItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int providerIndex(RecMessageItem item) {
        // The exact class is tried first, then each superclass, so a subclass without its own
        // provider uses its parent's. If nothing matches, the UnKnowMsgEntitiy provider is used.
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            int index = classes.indexOf(type);
            if (index >= 0) {
                return index;
            }
        }
        return classes.indexOf(UnKnowMsgEntitiy.class);
    }

    private static int side(RecMessageItem item) {
        // The middle side is 0, left is -1 and right is 1.
        if (item.isMiddle || item.msgType == 0 || item.msgType == 9) {
            return 0;
        }
        return item.isLeftShow() ? -1 : 1;
    }

    /** The provider's index times 3, plus the side shifted to 0..2. */
    @Override
    public int getItemViewType(int position) {
        RecMessageItem item = items.get(position);
        // Example: provider 2 on the right gives 2 * 3 + 1 + 1 = 8. Then 8 / 3 = 2 recovers the
        // provider and 8 % 3 - 1 = 1 recovers the side.
        return providerIndex(item) * 3 + side(item) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgAdapter<RecMessageItem, RecyclerView.ViewHolder> provider = providers.get(viewType / 3);
        // itemType is set before each create and bind because the provider is shared by holders of
        // every side.
        provider.itemType = viewType % 3 - 1;
        return provider.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, provider.itemType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MsgAdapter<RecMessageItem, RecyclerView.ViewHolder> provider = providers.get(holder.getItemViewType() / 3);
        provider.itemType = holder.getItemViewType() % 3 - 1;
        provider.onBindViewHolder(holder, items.get(position), highlightState);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads a full bind is done; otherwise each payload goes to the provider in
        // turn, without a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        MsgAdapter<RecMessageItem, RecyclerView.ViewHolder> provider = providers.get(holder.getItemViewType() / 3);
        for (Object payload : payloads) {
            provider.onBindPayload(holder, items.get(position), position, payload);
        }
    }
}
