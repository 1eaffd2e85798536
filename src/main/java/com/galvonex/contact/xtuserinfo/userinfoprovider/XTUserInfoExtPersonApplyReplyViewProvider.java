/*
 * Shows an external person's request text in a shared row with a reply action. The host passes an
 * ApplyReplyListener through setListener, and a tap on the action goes to it. The holder looks up
 * the title and action views once, and each bind fills them from the UserEvent and sets the click
 * again.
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

import ml.UserEvent;
import yzj.multitype.MultiTypeItemProvider;

/**
 * An external friend request on the profile: its text and a reply action.
 */
public class XTUserInfoExtPersonApplyReplyViewProvider extends MultiTypeItemProvider<UserEvent, XTUserInfoExtPersonApplyReplyViewProvider.ReplyViewHolder> {

    /**
     * Callback for the reply action. It takes no arguments, so the host must already know which
     * request the row shows.
     */
    public interface ApplyReplyListener {
        void onReplyClick();
    }

    private final Context context;
    private ApplyReplyListener listener;

    public XTUserInfoExtPersonApplyReplyViewProvider(Context context) {
        this.context = context;
    }

    public void setListener(ApplyReplyListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ReplyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ReplyViewHolder(inflater.inflate(R.layout.xtuserinfo_simple_row_view, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ReplyViewHolder holder, @NonNull UserEvent item) {
        holder.content.setText(item.getContent());
        holder.reply.setVisibility(View.VISIBLE);
        holder.reply.setText(R.string.contact_ext_reply);
        // The listener field is read when the tap happens, not when the row binds, so a listener
        // set after binding still gets taps. With no listener set, a tap does nothing.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick();
                }
            }
        });
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView reply;

        ReplyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_row_title);
            reply = itemView.findViewById(R.id.tv_row_action);
        }
    }
}
