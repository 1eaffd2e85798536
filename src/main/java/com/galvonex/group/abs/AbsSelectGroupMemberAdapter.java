/*
 * Lists a group's members and keeps a separate list of the picked ones, matched by equals. toggle
 * and toggleAll change the picked list and refresh the rows. getSelected returns the picked
 * members in the member list's order, not in the order they were picked.
 */
package com.galvonex.group.abs;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group to pick from, and which of them are picked (in the list's order).
 */
public abstract class AbsSelectGroupMemberAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<PersonDetail> data;
    private final List<PersonDetail> selected = new ArrayList<>();

    public AbsSelectGroupMemberAdapter(Context context, List<PersonDetail> data) {
        this.context = context;
        // A null member list becomes an empty one, so getCount returns 0 and nothing can be
        // picked.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PersonDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSelected(PersonDetail person) {
        return selected.contains(person);
    }

    public void toggle(int position) {
        PersonDetail person = data.get(position);
        // remove returns false when the person was not yet picked, and that is the cue to add
        // them.
        if (!selected.remove(person)) {
            selected.add(person);
        }
        notifyDataSetChanged();
    }

    /** Picks every member, or none when all are picked already. */
    public void toggleAll() {
        // The decision rests on counts: with 3 members and 3 picked it clears to none, and with 2
        // picked it picks all 3.
        boolean all = selected.size() == data.size();
        selected.clear();
        if (!all) {
            selected.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<PersonDetail> getSelected() {
        List<PersonDetail> inOrder = new ArrayList<>();
        for (PersonDetail person : data) {
            if (selected.contains(person)) {
                inOrder.add(person);
            }
        }
        return inOrder;
    }
}
