/*
 * Adapts the page's list of offline clock records into rows. It keeps the caller's list by
 * reference and edits it in place, so removals and updates show in that list too. Row taps go
 * through one RescueListener built in the constructor. It forwards delete taps to onRecordDelete
 * and attachment taps to onRecordClick on the page's listener. removeRecord and updateRecord find
 * a row by record id and notify only that position, so only that row redraws.
 */
package com.galvonex.attendance.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.ui.viewholder.SAOfflineItemVH;

import java.util.ArrayList;
import java.util.List;

import events.AttendApprovalEvent;

/** 离线补签列表: the stored offline clocks with their upload state; rows report taps to the page. */
public class SAOfflineRescueAdapter extends RecyclerView.Adapter<SAOfflineItemVH> {

    /** What the page does with a record. */
    public interface OnRecordActionListener {
        void onRecordClick(SAOfflinePhotoData record);

        void onRecordDelete(SAOfflinePhotoData record);
    }

    /** A row's taps. */
    public interface RescueListener {
        void onDeleteClick(SAOfflinePhotoData data);

        void onAttachmentClick(SAOfflinePhotoData data);
    }

    /**
     * The list passed in, not a copy. Changing it outside this adapter without a notify call
     * leaves the rows out of step.
     */
    private final List<SAOfflinePhotoData> records;
    private final RescueListener rescueListener;

    public SAOfflineRescueAdapter(List<SAOfflinePhotoData> records, final OnRecordActionListener listener) {
        this.records = records;
        // One instance is shared by every row. It only forwards, so the page's listener must not
        // be null when a row is tapped.
        this.rescueListener = new RescueListener() {
            @Override
            public void onDeleteClick(SAOfflinePhotoData data) {
                listener.onRecordDelete(data);
            }

            @Override
            public void onAttachmentClick(SAOfflinePhotoData data) {
                listener.onRecordClick(data);
            }
        };
    }

    public List<SAOfflinePhotoData> getRecords() {
        return records;
    }

    /** The records not uploaded yet. */
    public List<SAOfflinePhotoData> getPendingRecords() {
        // A new list is returned, so editing it does not touch the adapter's rows.
        List<SAOfflinePhotoData> pending = new ArrayList<>();
        for (SAOfflinePhotoData record : records) {
            // Every record whose status is not 2 is kept, in list order.
            if (record.getStatus() != 2) {
                pending.add(record);
            }
        }
        return pending;
    }

    public void removeRecord(SAOfflinePhotoData data) {
        // Records are matched by id, not by object. When no row has that id, nothing changes.
        int index = indexOf(data.getId());
        if (index >= 0) {
            records.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Shows the new state of the record an upload event carries. */
    public void updateRecord(AttendApprovalEvent event) {
        SAOfflinePhotoData data = event.getPhotoData();
        // An event without photo data, or with an id not in the list, is ignored.
        int index = data == null ? -1 : indexOf(data.getId());
        if (index >= 0) {
            // The replaced row's show-date flag is carried over, so the date header it showed
            // stays as it was after the swap.
            data.setShowDate(records.get(index).isShowDate());
            records.set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * A linear scan that returns the first match. TextUtils.equals lets a null id match a record
     * whose id is null.
     */
    private int indexOf(String id) {
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(records.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public SAOfflineItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new SAOfflineItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SAOfflineItemVH holder, int position) {
        // Each row gets its current record and the shared forwarding listener.
        holder.bind(records.get(position), rescueListener);
    }
}
