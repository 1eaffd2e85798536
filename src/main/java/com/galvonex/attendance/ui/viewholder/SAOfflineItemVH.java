/*
 * Renders one offline clock-in record in a list: its date, clock time, outside marker, photo
 * count, remark and an upload status row. bind stores the listener, fills the text fields,
 * switches the status row by the record's status code and then tags the clickable views with the
 * record. onClick reads the record back from the clicked view's tag and passes it to the listener
 * as a delete or attachment action. updateStatus is public, so the status row can be refreshed
 * alone, but the tags are only set by bind.
 */
package com.galvonex.attendance.ui.viewholder;

import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormats;
import app.util.ResourceUtils;

import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.ui.adapter.SAOfflineRescueAdapter;
import com.galvonex.attendance.util.AttendanceHelper;

import java.util.Date;

import com.galvonex.utils.DateUtils;

import config.AppContextHolder;

/**
 * 描述：支持离线补签中的文件条目
 */
public class SAOfflineItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final View rootLayout;
    private final TextView statusText;
    private final ImageView statusIcon;
    private final View outsideMask;
    private final TextView clockTimeText;
    private final TextView dateText;
    private final ImageView photoView;
    private final TextView remarkText;
    private final TextView picNumText;
    private final View deleteView;
    private final View attachmentLayout;
    /**
     * Replaced on every bind, even when the data passed in is null.
     */
    private SAOfflineRescueAdapter.RescueListener listener;

    public SAOfflineItemVH(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(IdRes2.llRoot);
        statusText = itemView.findViewById(IdRes2.tvStatus);
        statusIcon = itemView.findViewById(IdRes2.ivStatus);
        outsideMask = itemView.findViewById(IdRes2.tvOutsideMask);
        clockTimeText = itemView.findViewById(IdRes2.tvClockTime);
        dateText = itemView.findViewById(IdRes2.tvDate);
        photoView = itemView.findViewById(IdRes2.ivPhoto);
        remarkText = itemView.findViewById(IdRes2.tvRemark);
        picNumText = itemView.findViewById(IdRes2.tvPicNum);
        deleteView = itemView.findViewById(IdRes2.tvDelete);
        attachmentLayout = itemView.findViewById(IdRes2.llAttachment);

        // 设置点击
        deleteView.setOnClickListener(this);
        // The root layout is tagged in setDataTags but gets no click listener here, so only delete
        // and attachment taps reach onClick.
        attachmentLayout.setOnClickListener(this);
    }

    /**
     * 显示备注、打卡类型、打卡时间、外勤标志
     */
    private void bindInfo(SAOfflinePhotoData data) {
        // getClockTime is taken as epoch milliseconds, the unit Date expects.
        Date date = new Date(data.getClockTime());

        // 日期显示
        dateText.setVisibility(data.isShowDate() ? View.VISIBLE : View.GONE);
        dateText.setText(AttendanceHelper.getOfflineDateText(date.getTime()));
        clockTimeText.setText(DateUtils.format(date, DateFormats.CLOCK_TIME));
        // Only the exact action type "OUT" shows the outside mask; TextUtils.equals accepts null,
        // so a null action type hides it.
        outsideMask.setVisibility(TextUtils.equals(data.getActionType(), "OUT") ? View.VISIBLE : View.GONE);
        // A null or empty path list shows "0".
        picNumText.setText(ResourceUtils.isEmpty(data.getLocalPathList()) ? "0" : String.valueOf(data.getLocalPathList().size()));
        String remark = AttendanceHelper.getRemarkTextFromString(data.getRemark());
        remarkText.setText(remark);
    }

    private String buildUploadTip(SAOfflinePhotoData data) {
        StringBuilder uploadTip = new StringBuilder();
        uploadTip.append(ResourceUtils.getString(StringRes2.sa_status_upload_ok));
        int preNum = ResourceUtils.isEmpty(data.getLocalPathList()) ? 0 : data.getLocalPathList().size();
        // num counts local photos that have no uploaded id; e.g. 3 local paths and 2 photo ids
        // give 1, so the auto-remove note is added with 1. A result of zero or less, as with more
        // ids than paths, adds no note.
        int num = preNum - (ResourceUtils.isEmpty(data.getPhotoIds()) ? 0 : data.getPhotoIds().size());
        if (num > 0) {
            uploadTip.append(ResourceUtils.formatString(StringRes2.sa_rescue_pic_auto_remove_tip, num));
        }
        return uploadTip.toString();
    }

    private void setDataTags(SAOfflinePhotoData data) {
        deleteView.setTag(data);
        rootLayout.setTag(data);
        attachmentLayout.setTag(data);
    }

    public void bind(SAOfflinePhotoData data, SAOfflineRescueAdapter.RescueListener listener) {
        this.listener = listener;
        // With null data the views keep what the last bind showed and the old tags stay, so taps
        // still act on the earlier record.
        if (data == null) return;
        //------页面数据设置------/
        // 显示备注、拍摄时间、打卡类型
        bindInfo(data);
        //------根据不同状态切换UI------/
        updateStatus(data);
        //------设置tag------//
        setDataTags(data);
    }

    /**
     * data must not be null; callers other than bind have to check it first.
     */
    public void updateStatus(SAOfflinePhotoData data) {
        // Once any photo id is present, the masked photo icon is shown in every non-success state.
        boolean hasPhotoIds = !ResourceUtils.isEmpty(data.getPhotoIds());

        // Status codes: 1 uploading, 2 succeeded, 3 network failure, 4 failure with a server
        // message, 5 file lost, anything else ready to upload. The delete control is hidden only
        // for 1 and 2.
        if (data.getStatus() == 1) {
            statusText.setText(StringRes2.sa_status_uploading);
            statusIcon.setImageResource(DrawableRes2.ic_offline_waiting);
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc2, null));
            photoView.setImageResource(hasPhotoIds ? DrawableRes2.ic_mask_photo_offline : DrawableRes2.ic_photo_upload_small);
            deleteView.setVisibility(View.GONE);
        } else if (data.getStatus() == 3) {//网络问题导致的失败
            statusText.setText(StringRes2.sa_status_upload_network_failed);
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc31, null));
            statusIcon.setImageResource(DrawableRes2.ic_offline_failed);
            photoView.setImageResource(hasPhotoIds ? DrawableRes2.ic_mask_photo_offline : DrawableRes2.ic_photo_upload_small);
            deleteView.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 4) {//上传失败，显示错误信息
            // The server message is shown as given; a null message leaves the status text empty.
            statusText.setText(data.getUploadErrMsg());
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc31, null));
            statusIcon.setImageResource(DrawableRes2.ic_offline_failed);
            photoView.setImageResource(hasPhotoIds ? DrawableRes2.ic_mask_photo_offline : DrawableRes2.ic_photo_upload_small);
            deleteView.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 2) {//成功
            statusText.setText(buildUploadTip(data));
            statusIcon.setImageResource(DrawableRes2.ic_offline_ok);
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc32, null));
            // Success always shows the masked icon, whether or not photo ids exist.
            photoView.setImageResource(DrawableRes2.ic_mask_photo_offline);
            deleteView.setVisibility(View.GONE);
        } else if (data.getStatus() == 5) {//文件丢失
            statusText.setText(StringRes2.sa_offline_rescue_file_loss);
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc31, null));
            statusIcon.setImageResource(DrawableRes2.ic_offline_failed);
            photoView.setImageResource(hasPhotoIds ? DrawableRes2.ic_mask_photo_offline : DrawableRes2.ic_photo_upload_small);
            deleteView.setVisibility(View.VISIBLE);
        } else {//初始状态“准备上传”
            statusText.setText(StringRes2.sa_status_upload_ready);
            statusIcon.setImageResource(DrawableRes2.ic_offline_waiting);
            statusText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc2, null));
            photoView.setImageResource(hasPhotoIds ? DrawableRes2.ic_mask_photo_offline : DrawableRes2.ic_photo_upload_small);
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (listener == null) return;
        if (v == deleteView) {
            // The tag is the record stored by setDataTags; before the first bind with data it is
            // null, and the listener receives null.
            SAOfflinePhotoData itemData = (SAOfflinePhotoData) v.getTag();
            listener.onDeleteClick(itemData);
        } else if (v == attachmentLayout) {
            SAOfflinePhotoData itemData = (SAOfflinePhotoData) v.getTag();
            listener.onAttachmentClick(itemData);
        }
    }
}
