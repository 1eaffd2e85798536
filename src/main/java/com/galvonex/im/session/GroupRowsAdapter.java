package com.galvonex.im.session;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Group;

import java.util.List;

import mapper.GroupCursorMapper;

/**
 * The chats of a list (refilled from a loader's cursor by show), a row each with the chat's name, last
 * message and unread count; a tap on a row hands its chat to the listener.
 */
public class GroupRowsAdapter extends RecyclerView.Adapter<GroupRowsAdapter.GroupHolder> {

    public interface OnGroupClick {
        void onClick(Group group);
    }

    private final List<Group> groups;
    private final OnGroupClick listener;

    public GroupRowsAdapter(List<Group> groups, OnGroupClick listener) {
        this.groups = groups;
        this.listener = listener;
    }

    /** Refills the list with the chats of a loader's cursor, left open as a loader's must be (null: none), and shows them. */
    public void show(Cursor cursor) {
        groups.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                groups.add(GroupCursorMapper.fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView lastMsg;
        final TextView unread;

        GroupHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(parent.getContext());
            lastMsg = new TextView(parent.getContext());
            unread = new TextView(parent.getContext());
            row.addView(name);
            row.addView(lastMsg);
            row.addView(unread);
        }

        void bind(Group group) {
            name.setText(group.groupName);
            lastMsg.setText(group.lastMsgContent);
            unread.setText(group.unreadCount > 0 ? String.valueOf(group.unreadCount) : "");
            unread.setVisibility(group.unreadCount > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(group.groupId)) {
                    listener.onClick(group);
                }
            });
        }
    }
}
