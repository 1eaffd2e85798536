/*
 * Binds a clock-in record into one of three row layouts (normal, point, extended), each built from
 * private binders that fill status, address, time, type badges and root styling. Each binder fills
 * only the views the holder's layout contains and skips the missing ones. Colours follow a fixed
 * priority: blink beats highlight, which beats the default. The bindBlink* entry points render the
 * blinking look once, clear the record's blink flag, and render again one second later so the row
 * returns to its plain look. Root, photo badge and effect icon clicks are forwarded to the shared
 * action listener.
 */
package attendance.home.item;

import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import app.util.ResourceUtils;

import z1.b_2;

public abstract class BaseClockStatusItem extends BaseClockItem {
    public BaseClockStatusItem(SAttendHomeAdapter.ItemActionListener listener) {
        super(listener);
    }

    /**
     * Hides the status badge for records that need no clock-in or whose result type is NORMAL.
     * Otherwise it shows the result description, and hides the badge when that text is empty so no
     * blank pill appears.
     */
    private void bindClockStatus(ViewHolder holder, ClockInData item) {
        RoundTextView rtvClockStatus = holder.getView(IdRes2.rtv_clock_status);
        if (rtvClockStatus != null) {
            if (item.isRealNoNeedClockIn() || TextUtils.equals(item.getClockInResultType(), "NORMAL")) {
                rtvClockStatus.setVisibility(View.GONE);
            } else {
                String result = item.getClockInResultDesc();
                if (TextUtils.isEmpty(result)) {
                    rtvClockStatus.setVisibility(View.GONE);
                } else {
                    rtvClockStatus.setVisibility(View.VISIBLE);
                    rtvClockStatus.setText(result);
                }
            }
        }
    }

    /**
     * Normal-layout binder: the address comes from getAddressText, and both address and time take
     * the blink colour while the record is flagged.
     */
    private void bindAddressAndTime(ViewHolder holder, ClockInData item) {
        TextView tvAddress = holder.getView(IdRes2.tv_address);
        if (tvAddress != null) {
            String address = getAddressText(item);
            tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            tvAddress.setTextColor(ResourcesCompat.getColor(tvAddress.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : ColorRes2.fc17, null));
            tvAddress.setText(address);
        }
        TextView tvClockTime = holder.getView(IdRes2.tv_clock_time);
        if (tvClockTime != null) {
            tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : ColorRes2.fc2, null));
            tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            AttendanceHelper.setClockTimeText(tvClockTime, item);
        }
    }

    private void bindRootBackground(ViewHolder holder, ClockInData item) {
        RoundRelativeLayout rll = holder.getView(IdRes2.rl_sign_root);
        if (rll != null) {
            // The delegate's k receives the blink colour while the record blinks, else the common
            // background colour.
            b_2 delegate = rll.getDelegate();
            delegate.k(ResourcesCompat.getColor(rll.getResources(), item.isNeedBlink() ? ColorRes2.fc18 : ColorRes2.sa_common_bg, null));
        }
    }

    /**
     * Each of these click handlers forwards to the listener and does nothing when no listener was
     * given.
     */
    private void onPicClick(ClockInData item, View view) {
        if (listener != null) {
            listener.onPhotoClick(item);
        }
    }

    private void onEffectClick(ClockInData item, View view) {
        if (listener != null) {
            listener.onApprovalClick(item);
        }
    }

    private void onRootClick(View view) {
        if (listener != null) {
            listener.onMyRecordClick();
        }
    }

    /**
     * Returns the listener's answer on whether the long press is consumed; with no listener it
     * returns true, so the press is still consumed.
     */
    private boolean onRootLongClick(ClockInData item, View view) {
        if (listener != null) {
            return listener.onShareClick(item);
        }
        return true;
    }

    /**
     * Requires tv_address; without it nothing is bound, not even tv_position.
     */
    private void bindPosition(ViewHolder holder, ClockInData item) {
        TextView tvAddress = holder.getView(IdRes2.tv_address);
        if (tvAddress == null) {
            return;
        }

        TextView tvPosition = holder.getView(IdRes2.tv_position);
        // Position mode needs both a name and a detail. If either is empty it falls back to the
        // plain address and hides tv_position.
        if (tvPosition != null && !TextUtils.isEmpty(item.getPositionName()) && !TextUtils.isEmpty(item.getPositionDetail())) {
            tvPosition.setVisibility(View.VISIBLE);
            tvPosition.setText(item.getPositionName());
            tvPosition.setTextColor(ResourcesCompat.getColor(tvAddress.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : ColorRes2.fc2, null));
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(item.getPositionDetail());
            tvAddress.setTextColor(ResourcesCompat.getColor(tvAddress.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : ColorRes2.fc17, null));
        } else {
            if (tvPosition != null) {
                tvPosition.setVisibility(View.GONE);
            }
            String address = getAddressText(item);
            tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            // Colour priority here is blink, then highlight, then default.
            tvAddress.setTextColor(ResourcesCompat.getColor(tvAddress.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc17, null));
            tvAddress.setText(address);
        }
    }

    /**
     * Picks one of three displays: the real clock time when it is positive, the no-need tip for
     * records that need no clock-in, or a hint driven by hitTimeExceed.
     */
    private void bindClockTime(ViewHolder holder, ClockInData item) {
        TextView tvClockTime = holder.getView(IdRes2.tv_clock_time);
        if (tvClockTime != null) {
            final int hitTimeExceed = item.getHitTimeExceed();
            if (item.getClockInTime() > 0) {
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2, null));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                AttendanceHelper.setClockTimeText(tvClockTime, item);
                tvClockTime.setAlpha(1f);
            } else if (item.isRealNoNeedClockIn()) {
                tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2, null));
                tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvClockTime.setText(AttendanceHelper.getNoNeedTip(item.isHasLeave(), item.getHasTravel(), item.getHasGoOut(), item.getWorkTime()));
                // The no-need tip is dimmed to 30% only while hitTimeExceed is 0 or below.
                tvClockTime.setAlpha(hitTimeExceed <= 0 ? 0.3f : 1f);
            } else {
                // With no clock time, any value up to 1 dims the text. For example, 2 shows the
                // none tip at 18sp fully opaque, 0 shows the not-reached tip dimmed, 1 shows the
                // range tip dimmed, and 3 shows the range tip fully opaque.
                tvClockTime.setAlpha(hitTimeExceed <= 1 ? 0.3f : 1f);
                if (hitTimeExceed == 2) {
                    tvClockTime.setText(ResourceUtils.getString(StringRes2.sa_tip_attend_none));
                    tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                    tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc17, null));
                } else if (hitTimeExceed == 0) {
                    tvClockTime.setText(ResourceUtils.getString(StringRes2.sa_tip_attend_not_reach));
                    tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                    tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc2, null));
                } else {
                    tvClockTime.setTextColor(ResourcesCompat.getColor(tvClockTime.getResources(), ColorRes2.fc18, null));
                    tvClockTime.setText(AttendanceHelper.getClockRangeTip(item));
                    tvClockTime.append(AttendanceHelper.getTravelOrGoOutMark(item));
                    tvClockTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }
    }

    /**
     * Fills the point time (work time formatted with a relative day) and the point name, then
     * leaves the address and position to bindPosition.
     */
    private void bindPointTimeAndName(ViewHolder holder, ClockInData item) {
        TextView tvPointTime = holder.getView(IdRes2.tv_point_time);
        if (tvPointTime != null) {
            tvPointTime.setTextColor(ResourcesCompat.getColor(tvPointTime.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2, null));
            tvPointTime.setText(AttendanceHelper.formatDateWithRelativeDay(item.getWorkTime()));
        }

        TextView tvPointName = holder.getView(IdRes2.tv_point_name);
        if (tvPointName != null) {
            tvPointName.setTextColor(ResourcesCompat.getColor(tvPointName.getResources(), item.isNeedBlink() ? ColorRes2.fc6 : item.isHighLight() ? ColorRes2.fc18 : ColorRes2.fc2, null));
            tvPointName.setText(AttendanceHelper.getTimePointText(item, isDetailVisible()));
        }

        bindPosition(holder, item);
    }

    /**
     * While blinking, both colours go to the blink colour and v receives 0. Otherwise a
     * highlighted record passes 1 to v with highlight colours, and an ordinary one passes 0 with
     * the common background.
     */
    private void bindRootStyle(ViewHolder holder, ClockInData item) {
        RoundRelativeLayout llRoot = holder.getView(IdRes2.rl_sign_root);
        if (llRoot != null) {
            b_2 delegate = llRoot.getDelegate();
            if (item.isNeedBlink()) {
                delegate.k(ResourcesCompat.getColor(llRoot.getResources(), ColorRes2.fc18, null));
                delegate.v(0);
                delegate.u(ResourcesCompat.getColor(llRoot.getResources(), ColorRes2.fc18, null));
            } else {
                delegate.k(ResourcesCompat.getColor(llRoot.getResources(), item.isHighLight() ? ColorRes2.fc18_10 : ColorRes2.sa_common_bg, null));
                delegate.v(item.isHighLight() ? 1 : 0);
                delegate.u(ResourcesCompat.getColor(llRoot.getResources(), item.isHighLight() ? ColorRes2.fc18 : ColorRes2.sa_common_bg, null));
            }
        }
    }

    /**
     * Photo takes precedence over outside in every colour and icon choice below. A photo sign uses
     * the purple/fc16 set whatever its type; otherwise an OUT record uses green/fc7, and anything
     * else uses blue/fc18.
     */
    private void bindTypeMask(ViewHolder holder, ClockInData item) {
        final boolean isPhoto = isPhotoSign(item);
        final boolean isOut = isClockOut(item);
        isAbnormalStatus(item);
        // 初始化外勤或者拍照打卡的标识
        final View tvClockTypeFirstMask = holder.getView(IdRes2.tvClockTypeFirstMask);
        if (tvClockTypeFirstMask != null) {
            // The first mask shows only for a record that is both a photo sign and OUT.
            tvClockTypeFirstMask.setVisibility(isPhoto && isOut ? View.VISIBLE : View.GONE);
        }

        RoundLinearLayout rllClockType = holder.getView(IdRes2.rll_clock_type);
        if (rllClockType != null) {
            // This only hides an already visible badge, for an IN record with no photos. It never
            // shows the badge, so showing it depends on the earlier visibility binders or the
            // layout.
            if (rllClockType.getVisibility() == View.VISIBLE
                    && isClockIn(item)
                    && ResourceUtils.isEmpty(item.getPhotoIds())) {
                rllClockType.setVisibility(View.GONE);
            }
            b_2 delegate = rllClockType.getDelegate();
            if (delegate != null) {
                delegate.k(ResourcesCompat.getColor(
                        rllClockType.getResources(),
                        isPhoto ? ColorRes2.sa_status_fc16_purple : isOut ? ColorRes2.sa_status_fc7_green : ColorRes2.sa_status_fc18_blue,
                        null));
            }
        }

        TextView tvClockTypeMask = holder.getView(IdRes2.tvClockTypeSecondMask);
        if (tvClockTypeMask != null) {
            tvClockTypeMask.setVisibility(isOut || isPhoto ? View.VISIBLE : View.GONE);
            // Without operation rights the mask shows a fixed photo or outside label; with them it
            // shows status-specific text from the helper.
            if (!canOperate()) {
                tvClockTypeMask.setText(isPhoto ? StringRes2.sa_attend_photo : StringRes2.sa_attend_outside);
            } else {
                tvClockTypeMask.setText(isPhoto ? AttendanceHelper.getPhotoStatusText(item.getStatus()) : AttendanceHelper.getOutsideStatusText(item.getStatus()));
            }
            tvClockTypeMask.setTextColor(ResourcesCompat.getColor(
                    tvClockTypeMask.getResources(),
                    isPhoto ? ColorRes2.fc16 : isOut ? ColorRes2.fc7 : ColorRes2.fc18,
                    null));
        }
        ImageView ivPic = holder.getView(IdRes2.iv_pic);
        if (ivPic != null) {
            ivPic.setImageResource(
                    isPhoto ? DrawableRes2.ic_mask_photo_offline : isOut ? DrawableRes2.ic_mask_photo_outside : DrawableRes2.ic_mask_photo_inner
            );
        }
        TextView tvPicNum = holder.getView(IdRes2.tv_pic_num);
        if (tvPicNum != null) {
            tvPicNum.setTextColor(ResourcesCompat.getColor(
                    tvPicNum.getResources(),
                    isPhoto ? ColorRes2.fc16 : isOut ? ColorRes2.fc7 : ColorRes2.fc18,
                    null));
        }
    }

    /**
     * Photo signs use the helper's photo address; every other record uses its sign-out position
     * detail.
     */
    private String getAddressText(ClockInData item) {
        return isPhotoSign(item) ? AttendanceHelper.getPhotoAddress(item) : item.getSignOutPositionDetail();
    }

    private void bindEffectStatus(ViewHolder holder, ClockInData item) {
        View ivEffectStatus = holder.getView(IdRes2.iv_effect_status);
        if (ivEffectStatus != null) {
            int status = item.getStatus();
            // The effect icon shows for a photo sign with status 3 when operation is allowed, or
            // for any OUT record with status 0. Its click goes to onApprovalClick.
            final boolean invalidPic = canOperate() && isPhotoSign(item) && status == 3;
            final boolean invalidOut = isClockOut(item) && status == 0;
            ivEffectStatus.setVisibility(invalidPic || invalidOut ? View.VISIBLE : View.GONE);
            ivEffectStatus.setOnClickListener(v -> onEffectClick(item, v));
        }
    }

    /**
     * The item is tagged on the row first so the delayed rebind in bindBlinkNormal can confirm the
     * row still shows this record. Type visibility is set before bindTypeMask, which may then hide
     * the badge again.
     */
    public void bindNormal(ViewHolder holder, ClockInData item) {
        holder.itemView.setTag(IdRes2.rl_sign_root, item);
        bindRootBackground(holder, item);
        bindAddressAndTime(holder, item);
        updateTypeLayoutVisibility(holder, item);
        bindClockStatus(holder, item);
        bindTypeMask(holder, item);
        setRootListeners(holder, item);
    }

    private void rebindNormal(ViewHolder holder, ClockInData item) {
        bindNormal(holder, item);
    }

    /**
     * Listeners are reset on every bind so a recycled row's root always acts on the current item.
     */
    protected void setRootListeners(ViewHolder holder, ClockInData item) {
        final int rootId = IdRes2.rl_sign_root;
        holder.setOnClickListener(rootId, this::onRootClick);
        holder.setOnLongClickListener(rootId, v -> onRootLongClick(item, v));
    }

    private void rebindPoint(ViewHolder holder, ClockInData item) {
        bindPointItem(holder, item);
    }

    /**
     * Point layout: like the extended one but without the type-visibility and effect-icon steps,
     * and with the point time and name added; bindPosition runs inside bindPointTimeAndName.
     */
    public void bindPointItem(ViewHolder holder, ClockInData item) {
        bindRootStyle(holder, item);
        bindPointTimeAndName(holder, item);
        bindClockTime(holder, item);
        bindClockStatus(holder, item);
        bindTypeMask(holder, item);
        setRootListeners(holder, item);
    }

    private void rebindExtended(ViewHolder holder, ClockInData item) {
        bindExtended(holder, item);
    }

    /**
     * Extended layout. updateTypeVisibility runs before bindTypeMask so the photo-less IN rule can
     * still hide the badge afterwards.
     */
    public void bindExtended(ViewHolder holder, ClockInData item) {
        bindRootStyle(holder, item);
        updateTypeVisibility(holder, item);
        bindClockTime(holder, item);
        bindTypeMask(holder, item);
        bindEffectStatus(holder, item);
        bindPosition(holder, item);
        setRootListeners(holder, item);
    }

    /**
     * Binds with the blink look, clears the flag, and rebinds after 1000 ms with the flag off so
     * the colours return to normal. The tag check skips the rebind if the row was recycled for
     * another record in the meantime.
     */
    public void bindBlinkNormal(ViewHolder holder, ClockInData item) {
        if (item.isNeedBlink()) {
            bindNormal(holder, item);
            item.setNeedBlink(false);
            holder.itemView.postDelayed(() -> {
                if (holder.itemView.getTag(IdRes2.rl_sign_root) == item) {
                    rebindNormal(holder, item);
                }
            }, 1000);
        } else {
            bindNormal(holder, item);
        }
    }

    /**
     * Blink cycle for the point layout: one render with the blink look, then a rebind 1000 ms
     * after the flag is cleared.
     */
    public void bindBlinkPoint(ViewHolder holder, ClockInData item) {
        if (item.isNeedBlink()) {
            bindPointItem(holder, item);
            item.setNeedBlink(false);
            holder.itemView.postDelayed(() -> rebindPoint(holder, item), 1000);
        } else {
            bindPointItem(holder, item);
        }
    }

    /**
     * Blink cycle for the extended layout, with the same one-second rebind.
     */
    public void bindBlinkExtended(ViewHolder holder, ClockInData item) {
        if (item.isNeedBlink()) {
            bindExtended(holder, item);
            item.setNeedBlink(false);
            holder.itemView.postDelayed(() -> rebindExtended(holder, item), 1000);
        } else {
            bindExtended(holder, item);
        }
    }

    /**
     * Shows the type badge unless the helper reports that the record has no type.
     */
    public void updateTypeVisibility(ViewHolder holder, ClockInData item) {
        View llClockType = holder.getView(IdRes2.rll_clock_type);
        if (llClockType != null) {
            llClockType.setVisibility(AttendanceHelper.isNoType(item) ? View.GONE : View.VISIBLE);
        }
    }

    public void updateTypeLayoutVisibility(ViewHolder holder, ClockInData item) {
        View llClockType = holder.getView(IdRes2.rll_clock_type);
        if (llClockType != null) {
            llClockType.setVisibility(AttendanceHelper.isNoType(item) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With no photos, the attachment area is hidden and the badge's click listener removed, so a
     * recycled row does not open photos. Otherwise the badge forwards to onPhotoClick and
     * tv_pic_num shows the photo count; for example, three ids give "3".
     */
    protected void bindAttachments(ViewHolder holder, ClockInData item) {
        if (ResourceUtils.isEmpty(item.getPhotoIds())) {
            holder.setVisible(IdRes2.ll_attachment, false);
            holder.setOnClickListener(IdRes2.rll_clock_type, null);
        } else {
            holder.setVisible(IdRes2.ll_attachment, true);
            View llClockType = holder.getView(IdRes2.rll_clock_type);
            if (llClockType != null) {
                llClockType.setOnClickListener(v -> onPicClick(item, v));
            }
            holder.setText(IdRes2.tv_pic_num, String.valueOf(item.getPhotoIds().size()));
        }
    }
}
