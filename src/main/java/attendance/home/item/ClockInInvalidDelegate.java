/*
 * Shows clock-in items of type "INVALID" as a card that contains a nested RecyclerView of invalid
 * attendance slots. Up to two slots are listed in full. Longer lists can be collapsed: when
 * collapsed, the first slot is followed by a toggle row reading "+N"; when expanded, every slot is
 * followed by a toggle row at the end. Expansion is stored in expandedStates, keyed by the item's
 * index, and the delegate and each inner adapter read it through isExpanded. Slot rows show the
 * time and, for outside or photo records, a coloured status badge, a photo count, an address and a
 * validity icon. Long press, badge click and icon click each wrap the slot in a new ClockInData
 * for the inherited listener.
 */
package attendance.home.item;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.DimenResources;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundLinearLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAttendSlotData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.utils.ViewClickUtils;

import app.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

public class ClockInInvalidDelegate extends BaseClockStatusItem {
    public ClockInInvalidDelegate(SAttendHomeAdapter.ItemActionListener listener) {
        super(listener);
    }

    /**
     * Keyed by ClockInData.getIndex, not by adapter position; a missing key means collapsed.
     * Entries are never removed, and items with the same index share one state.
     */
    private final Map<Integer, Boolean> expandedStates = new HashMap<>();

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_invalid;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return TextUtils.equals(item.getType(), "INVALID");
    }

    private boolean isExpanded(ClockInData clockInData) {
        int position = clockInData.getIndex();
        if (expandedStates.containsKey(position)) {
            // Boolean.TRUE.equals also treats a stored null as collapsed instead of failing on
            // unboxing.
            return Boolean.TRUE.equals(expandedStates.get(position));
        }
        return false;
    }

    private void toggleExpanded(ClockInData clockInData) {
        int position = clockInData.getIndex();
        // The logged value is the state before the flip.
        Logger.log("updateExpand", "index=" + position + ",expand=" + isExpanded(clockInData));
        expandedStates.put(position, !isExpanded(clockInData));
    }


    @Override
    public void bindView(ViewHolder holder, ClockInData itemData, int position) {
        RecyclerView rvSlots = holder.getView(IdRes2.item_clock_invalid_rv);
        // Nested scrolling is turned off so the inner list moves with the outer list instead of
        // scrolling on its own.
        rvSlots.setNestedScrollingEnabled(false);
        // The tag marks that the divider decoration is already attached. Without it, each rebind
        // of a recycled card would add another decoration and stack dividers. On the first bind
        // the tag is null, and String.valueOf turns it into "null", which is not "1".
        if (!TextUtils.equals(String.valueOf(rvSlots.getTag(IdRes2.glide_tag_id)), "1")) {
            rvSlots.setTag(IdRes2.glide_tag_id, "1");
            rvSlots.addItemDecoration(new HorizontalDividerItemDecoration.Builder(holder.getItemView().getContext())
                    .l(ColorRes2.dividing_line)
                    .p(DimenResources.common_dp_divider)
                    .s());
        }
        // A new inner adapter is made on every bind. Its callback captures this RecyclerView and
        // this item, so later toggles refresh the right card.
        InvalidSlotsAdapter adapter = new InvalidSlotsAdapter(itemData, () -> refreshSlots(rvSlots, itemData));
        rvSlots.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext()));
        rvSlots.setAdapter(adapter);
        bindSlotList(rvSlots, itemData);
    }

    /**
     * Worked cases: 2 slots give 2 rows. 5 collapsed slots give 2 rows, slot 0 and the toggle. 5
     * expanded slots give 6 rows, slots 0 to 4 and the toggle at 5. An empty list gives 0.
     */
    public int getDisplayCount(ClockInData itemData) {
        int rawSize = itemData.getInvalidAttendSlots().size();
        if (rawSize <= 2) {
            return rawSize; // 总数 ≤2，直接显示原数据
        }
        // 总数 >2 时的处理
        if (isExpanded(itemData)) {
            return rawSize + 1; // 展开状态：数据 + 收起按钮
        } else {
            return 2;            // 折叠状态：默认显示2条
        }
    }

    private class InvalidSlotsAdapter extends RecyclerView.Adapter<InvalidSlotsAdapter.SlotViewHolder> {
        private final ClockInData clockInData;
        private final ExpandCallback expandCallback;

        public InvalidSlotsAdapter(ClockInData clockInData, ExpandCallback callback) {
            this.clockInData = clockInData;
            this.expandCallback = callback;
        }

        // 判断是否显示收起/展开按钮
        private boolean shouldShowToggle(int position) {
            // With 5 slots, the toggle is at position 5 when expanded and at position 1 when
            // collapsed; with 2 or fewer there is none.
            int rawSize = clockInData.getInvalidAttendSlots().size();
            if (rawSize <= 2) return false; // ≤2 条不显示按钮
            if (isExpanded(clockInData)) {
                return position == rawSize;   // 展开时最后一项显示"收起"
            } else {
                return position == 1;         // 折叠时第二项显示"展开"
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SlotViewHolder holder, int position) {
            // 绑定按钮
            if (shouldShowToggle(position)) {
                // Toggle rows and slot rows share one layout and their holders are recycled, so
                // every data view is hidden here and each one is set again on the slot path.
                holder.timeView.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.outLayout.setVisibility(View.GONE);
                holder.addressView.setVisibility(View.GONE);
                holder.effectIconView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                bindToggle(holder);
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(v -> {
                    onToggleClick(holder, v);
                });
                holder.itemView.setOnLongClickListener(v -> consumeLongClick(v));
                return;
            }

            // 绑定数据
            SAttendSlotData data = clockInData.getInvalidAttendSlots().get(position);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.sizeView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            // Clears the clickability a recycled toggle row may have left; only the long press is
            // wired for slot rows.
            holder.itemView.setClickable(false);
            holder.timeView.setText(AttendanceHelper.formatDateWithDayLabel(data.getClockInTime()));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onSlotLongClick(data, v);
                }
            });
            boolean isOut = TextUtils.equals(data.getActionType(), "OUT");
            boolean isPhoto = TextUtils.equals(data.getSignSource(), "PHOTO");
            boolean hasPhotos = !ResourceUtils.isEmpty(data.getPhotoIds());
            // The badge appears for outside records and for any record that has photos. Records
            // with neither get the plain branch at the end.
            if (isOut || hasPhotos) {
                holder.outLayout.setVisibility(View.VISIBLE);
                // The photo marker needs a record that is both outside and photo-sourced.
                holder.photoView.setVisibility((isOut && isPhoto) ? View.VISIBLE : View.GONE);
                // An inside record that has photos but is not photo-sourced shows the badge
                // without status text.
                if (!isOut && !isPhoto) {
                    holder.outTypeView.setVisibility(View.GONE);
                } else {
                    holder.outTypeView.setVisibility(View.VISIBLE);
                    // Colours follow one precedence: photo source uses fc16, otherwise outside
                    // uses fc7, otherwise fc18. The badge background and icon follow the same
                    // order; for example, an outside non-photo record gets the green background
                    // and the outside icon.
                    holder.outTypeView.setTextColor(ResourcesCompat.getColor(holder.outNumView.getResources(),
                            isPhoto ? ColorRes2.fc16 : (isOut ? ColorRes2.fc7 : ColorRes2.fc18), null));
                    holder.outTypeView.setText(isPhoto ? AttendanceHelper.getPhotoStatusText(data.getStatus()) : AttendanceHelper.getOutsideStatusText(data.getStatus()));
                }
                holder.outLayout.getDelegate().k(ResourcesCompat.getColor(holder.outLayout.getResources(),
                        isPhoto ? ColorRes2.sa_status_fc16_purple : (isOut ? ColorRes2.sa_status_fc7_green : ColorRes2.sa_status_fc18_blue), null));
                // The validity icon appears only for records accepted by isValidSignRecord, and
                // tapping it sends the slot as an approval request.
                if (AttendanceHelper.isValidSignRecord(data)) {
                    holder.effectIconView.setVisibility(View.VISIBLE);
                    ViewClickUtils.setClickListener(holder.effectIconView, () -> onSlotCheckIn(data));
                } else {
                    holder.effectIconView.setVisibility(View.GONE);
                }
                // Without photos the badge shows no count and is not clickable. With photos it
                // shows the photo count, and tapping it opens the photo callback.
                if (!hasPhotos) {
                    holder.outIconView.setVisibility(View.GONE);
                    holder.outNumView.setVisibility(View.GONE);
                    holder.outLayout.setClickable(false);
                } else {
                    holder.outIconView.setImageResource(isPhoto ? DrawableRes2.ic_mask_photo_offline : (isOut ? DrawableRes2.ic_mask_photo_outside : DrawableRes2.ic_mask_photo_inner));
                    holder.outNumView.setTextColor(ResourcesCompat.getColor(holder.outNumView.getResources(),
                            isPhoto ? ColorRes2.fc16 : (isOut ? ColorRes2.fc7 : ColorRes2.fc18), null));
                    holder.outIconView.setVisibility(View.VISIBLE);
                    holder.outNumView.setVisibility(View.VISIBLE);
                    holder.outNumView.setText(String.valueOf(data.getPhotoIds().size()));
                    holder.outLayout.setClickable(true);
                    holder.outLayout.setOnClickListener(v -> onSlotPhotoClick(data));
                }

                // The address line appears only for outside records that have a non-empty position
                // detail.
                if (isOut && !TextUtils.isEmpty(data.getPositionDetail())) {
                    holder.addressView.setVisibility(View.VISIBLE);
                    holder.addressView.setText(data.getPositionDetail());
                } else {
                    holder.addressView.setVisibility(View.GONE);
                }
            } else {
                // Resets every badge-related view that a recycled holder may have shown for an
                // earlier outside or photo record.
                holder.outLayout.setVisibility(View.GONE);
                holder.addressView.setVisibility(View.GONE);
                holder.effectIconView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
            }
        }

        /**
         * 处理点击事件：展开/收起
         */
        private void onToggleClick(SlotViewHolder holder, View v) {
            // toggleExpanded must run before bindToggle, the callback and the notify call, because
            // all of them, including getItemCount, read the new state. Collapsing redraws the
            // whole list. Expanding inserts n-1 rows at position 1: with 5 slots the count goes
            // from 2 to 6, and the toggle moves from position 1 to 5. The toggle holder is rebound
            // directly so its icon and text change at once.
            if (isExpanded(clockInData)) {
                int originItemSize = getItemCount();
                toggleExpanded(clockInData);
                bindToggle(holder);
                expandCallback.onExpandChanged();
                notifyDataSetChanged();
            } else {
                toggleExpanded(clockInData);
                bindToggle(holder);
                expandCallback.onExpandChanged();
                notifyItemRangeInserted(1, clockInData.getInvalidAttendSlots().size() - 1);
            }
        }

        private boolean consumeLongClick(View v) {
            // Returning false leaves the long press unconsumed on toggle rows.
            return false;
        }

        private void bindToggle(SlotViewHolder holder) {
            holder.iconView.setImageResource(isExpanded(clockInData) ? DrawableRes2.ic_sa_hand_up : DrawableRes2.ic_sa_expand);
            // When collapsed the text counts the hidden slots: 5 slots show "+4". When expanded it
            // shows the collapse string.
            holder.sizeView.setText(isExpanded(clockInData) ? ResourceUtils.getString(StringRes2.sa_tip_hand_up) : "+" + (clockInData.getInvalidAttendSlots().size() - 1));
        }

        private boolean onSlotLongClick(SAttendSlotData slotData, View v) {
            ClockInData clockInDataItem = new ClockInData(slotData);
            // The listener's return value becomes the long-click result, which decides whether the
            // press is consumed.
            return listener.onShareClick(clockInDataItem);
        }

        private void onSlotCheckIn(SAttendSlotData slotData) {
            ClockInData clockInDataItem = new ClockInData(slotData);
            listener.onApprovalClick(clockInDataItem);
        }

        private void onSlotPhotoClick(SAttendSlotData slotData) {
            ClockInData clockInDataItem = new ClockInData(slotData);
            listener.onPhotoClick(clockInDataItem);
        }

        @NonNull
        @Override
        public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SlotViewHolder(LayoutInflater.from(parent.getContext()).inflate(AttendLayouts.item_clock_invalid_content, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count is recomputed from the shared expansion state on every call, so a toggle
            // changes it at once.
            return getDisplayCount(clockInData);
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {
            TextView timeView;
            TextView sizeView;
            ImageView iconView;
            RoundLinearLayout outLayout;
            TextView addressView;
            ImageView outIconView;
            TextView outNumView;
            TextView outTypeView;
            ImageView effectIconView;
            View photoView;

            public SlotViewHolder(@NonNull View itemView) {
                super(itemView);
                timeView = itemView.findViewById(IdRes2.item_clock_invalid_content_left);
                sizeView = itemView.findViewById(IdRes2.item_clock_invalid_content_size);
                iconView = itemView.findViewById(IdRes2.item_clock_invalid_content_icon);
                outLayout = itemView.findViewById(IdRes2.item_clock_invalid_content_out);
                addressView = itemView.findViewById(IdRes2.item_clock_invalid_content_address);
                outIconView = itemView.findViewById(IdRes2.item_clock_invalid_content_out_iv);
                outNumView = itemView.findViewById(IdRes2.item_clock_invalid_content_out_num);
                outTypeView = itemView.findViewById(IdRes2.item_clock_invalid_content_out_type);
                effectIconView = itemView.findViewById(IdRes2.item_clock_invalid_content_out_effect);
                photoView = itemView.findViewById(IdRes2.item_clock_invalid_content_out_for_photo);
            }
        }
    }

    private void refreshSlots(RecyclerView recyclerView, ClockInData itemData) {
        bindSlotList(recyclerView, itemData);
    }

    private void bindSlotList(RecyclerView rvSlots, ClockInData itemData) {

    }

    /**
     * Lets an inner adapter tell the delegate that expansion flipped, after the state has changed.
     */
    interface ExpandCallback {
        void onExpandChanged();
    }
}
