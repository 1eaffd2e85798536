/*
 * Shows chats as a list of forward targets, binding each cursor row to a list item. The
 * constructor builds a map of remark names from the given people. bindViewHolder turns each row
 * into a Group and sets its title, using the remark name when the group id is a key in that map,
 * plus its group class and header. For single chats it also fills in avatar, name and work status
 * from PersonCache, or asks the cache to fetch the person when it is not cached yet.
 */
package com.galvonex.im.forward.activity;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.common.ui.adapter.cursor.SampleRecyclerCursorAdapter;
import com.galvonex.ui.common.CommonListItem;
import contact.ContactInfoHolder;
import mapper.GroupCursorMapper;
import person.PersonCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardRecyclerAdapter extends SampleRecyclerCursorAdapter<ForwardRecyclerAdapter.ContactViewHolder> {

    private Activity activity;
    private Map<String, String> remarkNames;

    public ForwardRecyclerAdapter(Activity activity, List<PersonDetail> entries) {
        // Starts with a null cursor, so the list has no rows until the base class is given one.
        super(activity, null, 2);
        this.activity = activity;
        remarkNames = new HashMap<>();

        // Remark names keyed by both orderings of the single-chat id pair
        String id = Me.get().id;
        for (PersonDetail personDetail : entries) {
            // Entries that are null or have an empty remark get no key. A later entry with the
            // same id overwrites an earlier one.
            if (personDetail == null || TextUtils.isEmpty(personDetail.remark)) continue;
            // For example, with my id "a" and a person "b", both "a-b" and "b-a" map to that
            // person's remark name.
            remarkNames.put(id + "-" + personDetail.id, personDetail.getRemarkName());
            remarkNames.put(personDetail.id + "-" + id, personDetail.getRemarkName());
        }
    }

    @Override
    protected void onDataReset() {
    }

    @Override
    public void bindViewHolder(ContactViewHolder holder, Cursor cursor) {
        Group group = GroupCursorMapper.fromCursor(cursor);
        // A row the mapper cannot turn into a Group leaves the holder as it was.
        if (group == null) {
            return;
        }

        holder.contactInfoHolder.setExtraViewVisibility(View.GONE);
        // The group name is set first so a matching remark name can replace it below.
        holder.contactInfoHolder.setTitle(group.groupName);

        // 查询单聊备注名称
        if (remarkNames.containsKey(group.groupId)) {
            holder.contactInfoHolder.setTitle(remarkNames.get(group.groupId));
        }

        if (!group.isGroupClassEmpty()) {
            holder.contactInfoHolder.setGroupClass(group.groupClass, group.isExtGroup(), group);
        } else {
            holder.contactInfoHolder.setGroupClass("", group.isExtGroup(), group);
        }

        if (group.groupType == 1) {
            //单聊
            PersonDetail detail = PersonCache.getInstance().getPerson(group.groupId);
            // On a cache miss the fetch is only requested. The header is bound with an empty work
            // status.
            if (detail == null) {
                PersonCache.getInstance().fetchPerson(group.groupId);
                bindHeader(group, holder, "");
            } else {
                String name = detail.name;

                // getDimension gives pixels as a float, and the cast drops the fraction.
                holder.contactInfoHolder.loadAvatar(holder.contactInfoHolder.avatarView, detail, (int) mContext
                        .getResources().getDimension(R.dimen.dimen_42));
                holder.contactInfoHolder.setPersonName(name);
                bindHeader(group, holder, detail.workStatus);
            }
        } else {
            bindHeader(group, holder, "");
        }
    }

    @Override
    protected ContactViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_forward_rv, parent, false));
    }

    private void bindHeader(Group group, ContactViewHolder holder, String workStatus) {
        holder.contactInfoHolder.setHeaderAndStatus(group.headerUrl, workStatus);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        private ContactInfoHolder contactInfoHolder;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain a CommonListItem with this id, or the next line
            // fails on null.
            CommonListItem cli = itemView.findViewById(R.id.item_forward_cli);
            contactInfoHolder = cli.getContactInfoHolder();
        }
    }

}
