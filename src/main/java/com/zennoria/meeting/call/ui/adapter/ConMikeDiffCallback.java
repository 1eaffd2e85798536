/*
 * Tells DiffUtil how one list of the people on the mike maps onto the next, so the adapter gets
 * moves, inserts and removals instead of a full redraw. Rows are matched with the models' own
 * equals. A matched row is redrawn only when its name, mike flag or camera flag differs.
 */
package com.zennoria.meeting.call.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.List;

/** The changes from one list of the people on the mike to the next: the same person by userId, changed by name, camera or mike. */
public class ConMikeDiffCallback extends DiffUtil.Callback {
    private final List<MeetingUserStatusModel> oldList;
    private final List<MeetingUserStatusModel> newList;

    public ConMikeDiffCallback(List<MeetingUserStatusModel> oldList, List<MeetingUserStatusModel> newList) {
        // Both lists are kept as given, not copied.
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MeetingUserStatusModel before = oldList.get(oldItemPosition);
        MeetingUserStatusModel after = newList.get(newItemPosition);
        // String.valueOf lets equals be called even when the old name is null; the new name is
        // then compared against that text.
        return String.valueOf(before.getPersonName()).equals(after.getPersonName())
                && before.isHadAudio() == after.isHadAudio() && before.isHadVideo() == after.isHadVideo();
    }
}
