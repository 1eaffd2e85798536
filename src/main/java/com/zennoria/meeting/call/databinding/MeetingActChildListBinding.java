/*
 * Binds an already inflated layout. bind looks up the list and its empty-state text by id under
 * the given root and keeps both, with the root, in final fields. If either view is absent, bind
 * throws a NullPointerException naming the layout, so every instance holds both views.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.HBIS.yzj.R;

/** View binding of meeting_act_child_list: a list of a page opened from the room, and the text shown while it is empty. */
public final class MeetingActChildListBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;

    private MeetingActChildListBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingActChildListBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        TextView emptyView = ViewBindings.findChildViewById(rootView, R.id.meeting_child_list_empty);
        // Both views are checked together, so the message does not say which id was missing.
        if (recyclerView == null || emptyView == null) {
            throw new NullPointerException("Missing required view in meeting_act_child_list");
        }
        return new MeetingActChildListBinding(rootView, recyclerView, emptyView);
    }
}
