/*
 * Lists offline attendance photo records loaded from SAPersistUnity and lets the user upload the
 * pending ones as a batch through OfflineRescueManager, preview a record, or delete one after
 * confirming. The activity serves as the manager's callback, the adapter's record listener and an
 * EventBus subscriber. Status events update the adapter row and then save or delete the stored
 * record, depending on the status code. When an upload finishes, the result is shown as a toast,
 * or as an ApprovalTipDialog when the feedback asks for approval, and the views are refreshed one
 * second later. onDestroy undoes the registration, pending callbacks, manager, toast and dialog.
 */
package com.galvonex.attendance.ui.activity;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.ui.adapter.SAOfflineRescueAdapter;
import com.galvonex.attendance.util.AttendAnimUtil;
import com.galvonex.attendance.ui.dialog.SADialogBase;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.utils.dialog.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import attendance.shift.ApprovalTipDialog;

import common.DensityUtils;
import app.util.ResourceUtils;

import config.AppContextHolder;

import events.AttendApprovalEvent;

import rescue.OfflineRescueManager;

public class SAUploadOfflineActivity extends SwipeBackActivity implements View.OnClickListener,
        OfflineRescueManager.Callback, SAOfflineRescueAdapter.OnRecordActionListener {

    protected View backButton;
    protected View bottomBar;
    protected View uploadAllView;

    protected TextView uploadTipView;
    protected TextView uploadButton;
    protected RecyclerView recordList;

    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread; onDestroy clears it
     * so no refresh runs after the screen is gone.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private SAOfflineRescueAdapter rescueAdapter;
    private SADialogBase dialog;
    private Toast toast;
    /**
     * Stays false until the upload button is first pressed and is never reset; once true,
     * refreshViews shows the retry texts instead of the expired and batch texts.
     */
    private boolean retrying;

    public boolean isImmersiveStatusBar() {
        return true;
    }

    public SADialogBase getDialog() {
        return dialog;
    }

    public boolean isDialogShowing() {
        return null != dialog && dialog.isShowing();
    }

    <T extends SADialogBase> T setDialog(T newDialog) {
        // Storing the dialog lets isDialogShowing and dismissDialog see it; returning the same
        // typed instance lets showResultDialog assign it directly.
        this.dialog = newDialog;
        return newDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AttendLayouts.act_upload_offline);

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        getWindow().setBackgroundDrawableResource(ColorRes2.sa_bg_gray);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);

        // Releases the manager singleton shared by every upload started from this screen.
        OfflineRescueManager.getInstance().release();

        cancelToast();
        dismissDialog();
    }

    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void cancelToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

    private void initViews() {
        backButton = findViewById(IdRes2.iv_back);
        recordList = findViewById(IdRes2.recordRV);

        bottomBar = findViewById(IdRes2.bottomBar);
        uploadTipView = findViewById(IdRes2.tvUploadTip);
        uploadButton = findViewById(IdRes2.btnUpload);

        uploadAllView = findViewById(IdRes2.llUploadAll);
        View rootLayout = findViewById(IdRes2.rootLayout);
        // 根布局上移状态栏高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the root layout up under the
        // status bar; the cast requires the root's parent to be a FrameLayout.
        params.setMargins(0, -DensityUtils.getStatusBarHeight(this), 0, 0);
        rootLayout.setLayoutParams(params);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recordList.setLayoutManager(manager);

        // The adapter gets the stored records and this activity as the listener for clicks and
        // deletions.
        List<SAOfflinePhotoData> datas = SAPersistUnity.loadOfflinePhotoData();
        rescueAdapter = new SAOfflineRescueAdapter(datas, this);
        recordList.setAdapter(rescueAdapter);

        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    private void refreshViews() {
        // Can run from the delayed callback, so it returns quietly if the views were never set up.
        if (null == rescueAdapter) {
            return;
        }

        boolean noNotUploaded = ResourceUtils.isEmpty(rescueAdapter.getPendingRecords());

        // Resets to the default state, list shown and empty view hidden, so an earlier empty state
        // does not persist.
        uploadAllView.setVisibility(View.GONE);
        recordList.setVisibility(View.VISIBLE);

        // Three outcomes: pending records show the bottom bar with its texts; no pending but some
        // records hide the bar; no records at all also swap the list for the llUploadAll view.
        if (noNotUploaded) {
            AttendAnimUtil.hideBottomBar(bottomBar, recordList);
            boolean noRecord = ResourceUtils.isEmpty(rescueAdapter.getRecords());
            if (noRecord) {
                recordList.setVisibility(View.GONE);
                uploadAllView.setVisibility(View.VISIBLE);
            }
        } else {
            AttendAnimUtil.showBottomBar(bottomBar, recordList);

            uploadTipView.setText(retrying ? StringRes2.sa_status_upload_not_all_ok
                    : StringRes2.sa_status_upload_expired_tip);
            uploadButton.setText(
                    retrying ? StringRes2.sa_status_upload_again
                            : StringRes2.sa_status_upload_batch);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();

        } else if (view == uploadButton) {
            // The bar is hidden and retrying set even when nothing is pending; the bar returns on
            // the next refreshViews if records are still pending.
            retrying = true;
            AttendAnimUtil.hideBottomBar(bottomBar, recordList);
            if (null != rescueAdapter && !ResourceUtils.isEmpty(
                    rescueAdapter.getPendingRecords())) {
                OfflineRescueManager.getInstance().upload(rescueAdapter.getPendingRecords(), this);
            }
        }
    }

    @Override
    public void onRecordClick(SAOfflinePhotoData record) {
        if (null != record) {
            AttendanceHelper.openPhotoPreview(this, record);
        }
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onRecordDelete(SAOfflinePhotoData record) {
        if (null == record || null == rescueAdapter) {
            return;
        }

        // The confirmation has a cancel button that does nothing and a delete button that calls
        // deleteRecord with this record.
        DialogUtils.showNormalDialog(
                this,
                null,
                ResourceUtils.getString(
                        StringRes2.sa_tip_delete_record),
                ResourceUtils.getString(StringRes2.btn_dialog_cancel),
                null,
                ResourceUtils.getString(StringRes2.sa_delete),
                view -> deleteRecord(record, view));
    }

    @Override
    public void onUploadProgress(int currentProgress, int total) {

    }

    @Override
    public void onUploadFinished(boolean success, int successCount, int failCount, Bundle feedback) {
        // A missing feedback bundle or a missing key both count as no approval needed.
        boolean needApproval = null != feedback && feedback.getBoolean(
                "sign_photo_offline_need_approval", false);
        String tip;
        if (success) {
            tip = ResourceUtils.formatString(
                    StringRes2.sa_rescue_task_all_success_tip, successCount);
        } else {
            // The third argument is successCount minus failCount, floored at 0: for example, 5 and
            // 2 give 3, and 3 and 5 give 0.
            tip = ResourceUtils.formatString(StringRes2.sa_rescue_task_has_failed_tip,
                    successCount,
                    failCount,
                    Math.max(successCount - failCount, 0));
        }

        if (needApproval) {
            showResultDialog(this, success, tip);
        } else {
            showToast(tip, success);
        }

        // The refresh waits 1000 ms after the result is shown.
        handler.postDelayed(this::refreshViews, 1000);
    }

    private void deleteRecord(SAOfflinePhotoData data, View ignored) {
        // The record is removed from the adapter and from storage before refreshViews, so the bar
        // and the empty view match what remains.
        rescueAdapter.removeRecord(data);
        SAPersistUnity.deleteOfflinePhotoData(data);

        refreshViews();
    }

    private void showResultDialog(
            FragmentActivity ctx,
            boolean result,
            String message) {
        // Reuses a showing ApprovalTipDialog so repeated results update it in place; otherwise a
        // new one is created and stored as the current dialog.
        ApprovalTipDialog dialog = isDialogShowing()
                && getDialog() instanceof ApprovalTipDialog ? ( ApprovalTipDialog ) getDialog()
                : setDialog(new ApprovalTipDialog(ctx));

        dialog.setMessage(message);
        dialog.setIcon(result ? DrawableRes2.ic_attend_suc_big
                : DrawableRes2.ic_attend_alert_big);
        dialog.setTip(ResourceUtils.getString(StringRes2.sa_send_clock_photo_approval_tip));
        // On confirm, the backlog list is opened from the activity captured as ctx; the context
        // the listener passes in is ignored.
        dialog.setOnConfirmListener(context -> onApprovalDialogConfirm(ctx, context));

        dialog.show();
    }

    private static void onApprovalDialogConfirm(FragmentActivity activity, Context ignored) {
        SmartAttendUtils.openBacklogList(activity);
    }

    /**
     * @param message  toast显示信息
     * @param showIcon 是否显示成功图标
     */
    public void showToast(String message, boolean showIcon) {
        // Cancels the previous toast so results do not queue behind each other.
        if (null != toast) {
            toast.cancel();
        }
        // Built on the application context, not the activity, with a custom layout set as the
        // toast's view.
        Context applicationContext = AppContextHolder.getContext().getApplicationContext();
        toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT);
        View mView = LayoutInflater.from(applicationContext).inflate(
                AttendLayouts.layout_comm_toast, null);
        TextView tvMsg = mView.findViewById(IdRes2.tvToast);
        tvMsg.setText(message);
        ImageView ivToast = mView.findViewById(IdRes2.ivToast);
        ivToast.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // The icon is always the small success image; showIcon only decides whether it is visible.
        ivToast.setImageResource(DrawableRes2.ic_attend_suc_small);
        toast.setView(mView);
        // Placed 236 dp above the bottom edge, converted to pixels for this screen's density.
        toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(this, 236.0F));
        toast.show();
    }

    /**
     * Delivered on the main thread so the adapter and storage are updated from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRescueAttendUpload(AttendApprovalEvent event) {
        if (null != event && null != rescueAdapter) {
            rescueAdapter.updateRecord(event);

            if (event.getPhotoData() != null) {
                SAOfflinePhotoData photoData = event.getPhotoData();
                // Status 2 keeps the record stored, statuses 3, 4 and 5 remove it from storage,
                // and any other status only updates the adapter row.
                if (photoData.getStatus() == 2) {
                    SAPersistUnity.saveOfflinePhotoData(photoData);
                } else if (photoData.getStatus() == 4 ||
                        photoData.getStatus() == 3 ||
                        photoData.getStatus() == 5) {
                    SAPersistUnity.deleteOfflinePhotoData(photoData);
                }
            }
        }
    }
}
