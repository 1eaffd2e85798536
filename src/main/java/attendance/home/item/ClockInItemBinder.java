/*
 * Binds one ClockInData row of the attendance home list into a ViewHolder. Row types extend it,
 * choose a layout, and call bindItem or bindItemWithBlink from their bindView. bindItem runs a
 * fixed chain of private binders. Each looks up a view by id, skips it when absent, and sets its
 * text, color, visibility or click handler from the item and from canOperate and isDetailVisible.
 * Rows come in pairs: an even position starts a group and an odd one ends it, which decides the
 * header, margins, corners and divider. Clicks and the update-clock check go through the listener
 * inherited from BaseClockItem and do nothing when it is null.
 */
package attendance.home.item;

import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import common.DensityUtils;
import app.util.ResourceUtils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import log.Logger;

import config.AppContextHolder;

import z1.b_2;

public abstract class ClockInItemBinder extends BaseClockItem {

    private static final String TAG = "m";

    public ClockInItemBinder(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    /**
     * Shows the update-clock action only when the listener reports this item at this position as
     * the last clocked-in one; without a listener it stays hidden.
     */
    private boolean shouldShowUpdateClock(ClockInData item, int position) {
        if (listener != null) {
            return listener.isLastClockedIn(item, position);
        }
        return false;
    }

    /**
     * The click forwarders below all go through the listener, so with no listener attached a tap
     * does nothing.
     */
    private void onAttachmentClick(ClockInData item, View view) {
        if (listener != null) {
            listener.onPhotoClick(item);
        }
    }

    private void onSignRootClick(View view) {
        if (listener != null) {
            listener.onMyRecordClick();
        }
    }

    private void onUpdateClockClick(ClockInData item, View view) {
        if (listener != null) {
            listener.onClockClick(item);
        }
    }

    //==============================bind item view begin========================================
    private void bindNormalAddress(ViewHolder holder, ClockInData item) {
        Logger.log(TAG, "normalAddressView: " + item);
        TextView tvAddress = (TextView) holder.getView(IdRes2.tv_address);
        if (tvAddress != null) {
            String addressTestStr = getAddressText(item);
            tvAddress.setVisibility(TextUtils.isEmpty(addressTestStr) ? View.GONE : View.VISIBLE);
            // Color priority is blink, then highlight, then default; an item that is both blinking
            // and highlighted gets fc6. The time and point name below use the same order.
            tvAddress.setTextColor(ResourcesCompat.getColor(
                    tvAddress.getResources(),
                    item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc17,
                    null)
            );

            tvAddress.setText(addressTestStr);
        }
    }

    private String getAddressText(ClockInData item) {
        // A photo sign takes its address from the photo through AttendanceHelper; any other sign
        // uses the recorded sign-out position detail.
        return isPhotoSign(item) ? AttendanceHelper.getPhotoAddress(item) : item.getSignOutPositionDetail();
    }

    /**
     * Picks one of four looks for the time text. A recorded clock-in time wins, then the
     * no-need-to-clock case. After that, hitTimeExceed chooses between missed (2), not yet reached
     * (0) and any other value, which shows the allowed range.
     */
    private void bindClockTime(ViewHolder holder, ClockInData item) {
        TextView tvClockTime = (TextView) holder.getView(IdRes2.tv_clock_time);
        if (tvClockTime != null) {
            int hitTimeExceed = item.getHitTimeExceed();
            // Any positive clock-in time counts as clocked; 0 or a negative value falls through to
            // the other cases.
            if (item.getClockInTime() > 0) {//已打卡
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(),
                        item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2,
                        null));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                AttendanceHelper.setClockTimeText(tvClockTime, item);
                // Alpha is set back to 1 because a recycled view may still be at 0.3 from an
                // earlier row.
                tvClockTime.setAlpha(1f);
                return;
            }

            if (item.isRealNoNeedClockIn()) {//不需要打卡
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2, null));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                tvClockTime.setText(AttendanceHelper.getNoNeedTip(item.isHasLeave(), item.getHasTravel(), item.getHasGoOut(), item.getWorkTime()));
                // Even a no-need row stays dimmed until hitTimeExceed is positive.
                tvClockTime.setAlpha(hitTimeExceed > 0 ? 1f : 0.3f);
                return;
            }
            // Full opacity needs a value above 0, so only "not reached" (0) is dimmed to 0.3f.
            tvClockTime.setAlpha(hitTimeExceed > 0 ? 1f : 0.3f);
            if (hitTimeExceed == 2) {
                //已过打卡时间
                tvClockTime.setText(ResourceUtils.getString(StringRes2.sa_tip_attend_none));
                // In each of the three branches the travel or go-out mark is appended after
                // setText, so setText must come first or it would wipe the mark.
                tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc17, null));
            } else if (hitTimeExceed == 0) {
                //未到打卡时间
                tvClockTime.setText(ResourceUtils.getString(StringRes2.sa_tip_attend_not_reach));
                tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc2, null));
            } else {
                //正常可打卡时间
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc18, null));
                tvClockTime.setText(AttendanceHelper.getClockRangeTip(item));
                tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }
        }
    }

    /**
     * The point name text also depends on isDetailVisible, and the address is bound last through
     * bindNormalAddress.
     */
    private void bindPointInfo(ViewHolder holder, ClockInData item) {
        TextView tvPointTime = (TextView) holder.getView(IdRes2.tv_point_time);
        if (tvPointTime != null) {
            tvPointTime.setTextColor(ResourcesCompat.getColor(
                    tvPointTime.getResources(),
                    item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2,
                    null));
            tvPointTime.setText(AttendanceHelper.formatDateWithRelativeDay(item.getWorkTime()));
        }

        TextView tvPointName = (TextView) holder.getView(IdRes2.tv_point_name);
        if (tvPointName != null) {
            tvPointName.setTextColor(ResourcesCompat.getColor(
                    tvPointName.getResources(),
                    item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2,
                    null));
            tvPointName.setText(AttendanceHelper.getTimePointText(item, isDetailVisible()));
        }

        bindNormalAddress(holder, item);
    }

    private void bindSignRoot(ViewHolder holder, ClockInData item, int position) {
        // Example: positions 0 and 1 form one pair, with 0 as the even start card and 1 as the odd
        // end card.
        boolean isLeft = position % 2 == 0;

        RoundRelativeLayout rlSignRoot = (RoundRelativeLayout) holder.getView(IdRes2.rl_sign_root);
        if (rlSignRoot != null) {
            int dp12 = DensityUtils.dp2px(AppContextHolder.getContext(), 12f);

            // The cast holds only when the params are RecyclerView.LayoutParams, as they are for a
            // view laid out directly by the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlSignRoot.getLayoutParams();
            // Only the end card of a pair gets a 12dp bottom margin, so the space falls after each
            // pair and not inside it.
            layoutParams.bottomMargin = isLeft ? 0 : DensityUtils.dp2px(AppContextHolder.getContext(), 12f);
            rlSignRoot.setLayoutParams(layoutParams);

            b_2 delegate = rlSignRoot.getDelegate();
            if (delegate != null) {
                // The four delegate calls take dp12 or 0 in opposite pairs: the first two get dp12
                // on the start card, the last two on the end card.
                delegate.q(isLeft ? dp12 : 0);
                delegate.r(isLeft ? dp12 : 0);
                delegate.o(isLeft ? 0 : dp12);
                delegate.p(isLeft ? 0 : dp12);

                // A blinking card is filled and stroked in fc18 with a stroke width of 0. The
                // early return only skips the divider call below, which this branch has already
                // made.
                if (item.isNeedBlink()) {
                    delegate.k(ResourcesCompat.getColor(rlSignRoot.getResources(), ColorRes2.fc18, null));
                    delegate.v(0);//strokeWidth
                    delegate.u(ResourcesCompat.getColor(rlSignRoot.getResources(), ColorRes2.fc18, null));//strokeColor
                    holder.setVisible(IdRes2.content_divider, !isLeft);
                    return;
                } else {
                    // Otherwise a highlighted row gets an fc18_10 fill with a 1-wide fc18 stroke,
                    // and a plain row uses sa_common_bg for both fill and stroke.
                    delegate.k(ResourcesCompat.getColor(rlSignRoot.getResources(), item.isHighLight() ? ColorRes2.fc18_10 : ColorRes2.sa_common_bg, null));
                    delegate.v(item.isHighLight() ? 1 : 0);//strokeWidth
                    delegate.u(ResourcesCompat.getColor(rlSignRoot.getResources(), item.isHighLight() ? ColorRes2.fc18 : ColorRes2.sa_common_bg, null));//strokeColor
                }
            }
        }
        // Reached when the root or its delegate is missing, or when the row is not blinking; the
        // divider shows only on the end card.
        holder.setVisible(IdRes2.content_divider, !isLeft);
    }

    /**
     * The badge, label, icon and photo count share one color code: a photo sign is purple (fc16),
     * a non-clock-out sign blue (fc18) and a clock-out sign green (fc7). Photo is checked first,
     * so a photo clock-out is purple.
     */
    private void bindClockType(ViewHolder holder, ClockInData item) {
        boolean isPhotoSign = isPhotoSign(item);
        boolean isClockOutSign = isClockOut(item);
        boolean isAbnormalStatus = isAbnormalStatus(item);

        View tvClockTypeFirstMask = holder.getView(IdRes2.tvClockTypeFirstMask);
        if (tvClockTypeFirstMask != null) {
            // The first mask needs both a photo sign and a clock-out, while the second mask below
            // needs only one of them.
            tvClockTypeFirstMask.setVisibility(isPhotoSign && isClockOutSign ? View.VISIBLE : View.GONE);
        }

        RoundLinearLayout rllClockType = (RoundLinearLayout) holder.getView(IdRes2.rll_clock_type);
        if (rllClockType != null) {
            // Relies on bindClockTypeVisibility having run first in bindItem. A badge it made
            // visible is hidden again for a clock-in without photo ids, and a badge already GONE
            // is left alone.
            if (rllClockType.getVisibility() == View.VISIBLE) {
                //实体照片,实体打卡不展示照片类型
                if (isClockIn(item) && ResourceUtils.isEmpty(item.getPhotoIds())) {
                    rllClockType.setVisibility(View.GONE);
                }
            }

            if (rllClockType.getDelegate() != null) {
                //纯照片:紫色纯外出:绿色内部:蓝色
                rllClockType.getDelegate().k(
                        ResourcesCompat.getColor(
                                rllClockType.getResources(),
                                isPhotoSign ? ColorRes2.sa_status_fc16_purple : !isClockOutSign ? ColorRes2.sa_status_fc18_blue : ColorRes2.sa_status_fc7_green,
                                null)
                );
            }
        }
        TextView tvClockTypeSecondMask = (TextView) holder.getView(IdRes2.tvClockTypeSecondMask);
        if (tvClockTypeSecondMask != null) {
            tvClockTypeSecondMask.setVisibility(isClockOutSign || isPhotoSign ? View.VISIBLE : View.GONE);
            // Without operate rights the label is a fixed photo or outside string resource; with
            // them it comes from the item's status.
            if (!canOperate()) {
                tvClockTypeSecondMask.setText(isPhotoSign ? (StringRes2.sa_attend_photo) : (StringRes2.sa_attend_outside));
            } else {
                int status = item.getStatus();
                tvClockTypeSecondMask.setText(isPhotoSign ? AttendanceHelper.getPhotoStatusText(status) : AttendanceHelper.getOutsideStatusText(status));
            }

            tvClockTypeSecondMask.setTextColor(ResourcesCompat.getColor(
                    tvClockTypeSecondMask.getResources(),
                    isPhotoSign ? ColorRes2.fc16 : !isClockOutSign ? ColorRes2.fc18 : ColorRes2.fc7, null));
        }

        ImageView ivPic = (ImageView) holder.getView(IdRes2.iv_pic);
        if (ivPic != null) {
            ivPic.setImageResource(isPhotoSign ? DrawableRes2.ic_mask_photo_offline : !isClockOutSign ? DrawableRes2.ic_mask_photo_inner : DrawableRes2.ic_mask_photo_outside);
        }

        //纯照片:紫色纯外出:绿色内部:蓝色
        TextView tvPicNum = (TextView) holder.getView(IdRes2.tv_pic_num);
        if (tvPicNum != null) {
            tvPicNum.setTextColor(ResourcesCompat.getColor(tvPicNum.getResources(), isPhotoSign ? ColorRes2.fc16 : !isClockOutSign ? ColorRes2.fc18 : ColorRes2.fc7, null));
        }
    }

    private void bindClockStatus(ViewHolder holder, ClockInData clockInDetailBean) {
        RoundTextView tvClockStatus = (RoundTextView) holder.getView(IdRes2.rtv_clock_status);
        if (tvClockStatus != null) {
            // The status badge shows only for a result type other than exactly "NORMAL" that also
            // has a description; no-need rows always hide it.
            if (clockInDetailBean.isRealNoNeedClockIn() || TextUtils.equals(clockInDetailBean.getClockInResultType(), "NORMAL")) {
                tvClockStatus.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(clockInDetailBean.getClockInResultDesc())) {
                    tvClockStatus.setVisibility(View.GONE);
                } else {
                    tvClockStatus.setVisibility(View.VISIBLE);
                    tvClockStatus.setText(clockInDetailBean.getClockInResultDesc());
                }
            }
        }
    }

    public void bindClockTypeVisibility(ViewHolder holder, ClockInData clockInDetailBean) {
        View rllClockType = holder.getView(IdRes2.rll_clock_type);
        if (rllClockType != null) {
            // Sets the badge's starting visibility for this bind; bindClockType may hide it again
            // later in the same bindItem pass.
            rllClockType.setVisibility(AttendanceHelper.isNoType(clockInDetailBean) ? View.GONE : View.VISIBLE);
        }
    }

    protected void bindGroupHeader(ViewHolder holder, ClockInData item, int position) {
        View llTopGroup = holder.getView(IdRes2.ll_top_group);
        boolean isLeft = position % 2 == 0;
        // Example: position 5 is odd, so it is the end card of group 5 / 2 + 1 = 3. Its top group
        // bar is GONE and its category label uses sa_group_end.
        int groupPos = position / 2 + 1;
        if (llTopGroup != null) {
            llTopGroup.setVisibility(isLeft ? View.VISIBLE : View.GONE);
            TextView tvGroupName = (TextView) holder.getView(IdRes2.tv_group_name);
            if (tvGroupName != null) {
                tvGroupName.setText(String.format("第%s组", groupPos + ""));
            }
        }
        String groupCatName = String.format("第%s组 %s", groupPos + "", ResourceUtils.getString(isLeft ? StringRes2.sa_group_start : StringRes2.sa_group_end));
        holder.setText(IdRes2.tv_group_cat_name, groupCatName);

        holder.setVisible(IdRes2.tv_group_update_clock, shouldShowUpdateClock(item, position));
        holder.setOnClickListener(IdRes2.tv_group_update_clock, v -> onUpdateClockClick(item, v));
    }

    protected void bindSignRootClick(ViewHolder holder) {
        holder.setOnClickListener(IdRes2.rl_sign_root, v -> onSignRootClick(v));
    }

    protected void bindAttachment(ViewHolder holder, ClockInData item) {
        // With no photo ids the attachment row hides and the badge click is removed, so a recycled
        // row keeps no handler from an earlier item. Otherwise the badge opens the photos and
        // tv_pic_num shows the id count.
        if (ResourceUtils.isEmpty(item.getPhotoIds())) {
            holder.setVisible(IdRes2.ll_attachment, false);
            holder.setOnClickListener(IdRes2.rll_clock_type, null);
        } else {
            holder.setVisible(IdRes2.ll_attachment, true);
            View rllClockType = holder.getView(IdRes2.rll_clock_type);
            if (rllClockType != null) {
                rllClockType.setOnClickListener(v -> onAttachmentClick(item, v));
            }
            holder.setText(IdRes2.tv_pic_num, String.valueOf(item.getPhotoIds().size()));
        }
    }
    //==============================bind item view end========================================


    public void bindItem(ViewHolder holder, ClockInData item, int position) {
        // Order matters: bindClockTypeVisibility must run before bindClockType, which can only
        // narrow the badge's visibility. bindAttachment is not in this chain; ComposeClockItem
        // calls it afterwards.
        bindSignRoot(holder, item, position);
        bindGroupHeader(holder, item, position);
        bindClockTypeVisibility(holder, item);
        bindPointInfo(holder, item);
        bindClockTime(holder, item);
        bindClockStatus(holder, item);
        bindClockType(holder, item);
        bindSignRootClick(holder);
    }

    public void bindItemWithBlink(ViewHolder holder, ClockInData item, int position) {
        if (item.isNeedBlink()) {
            bindItem(holder, item, position);
            // Clearing the flag before the delayed pass lets that pass fall back to the highlight
            // or default colors, since the first pass has already drawn the blink look.
            item.setNeedBlink(false);
            // rebind after a second so the highlight is cleared
            holder.itemView.postDelayed(() -> bindItemDelayed(holder, item, position), 1000);
        } else {
            bindItem(holder, item, position);
        }
    }

    private void bindItemDelayed(ViewHolder holder, ClockInData item, int position) {
        // The holder may have been recycled for another row within that second; the position check
        // keeps this item from being drawn into it.
        if (holder.getAdapterPosition() != position) {
            return;
        }
        bindItem(holder, item, position);
    }
}
