/*
 * Collects one or more photos for a picture-based attendance sign, uploads them, and hands the
 * resulting PictureSignBean back to the caller through setResult. Photos arrive either from the
 * starting Intent or from the camera, which goes through a watermark screen before the picture is
 * added to the attachments list shown in the photo grid. On submit, checkAndSubmit validates the
 * list, the elapsed time and the remark, then uploadPendingPictures uploads photos that lack a
 * file id one at a time before submitSign asks SignPresenter to sign. The presenter answers
 * through the SignContract.View callbacks. A success returns an online result. Some errors fetch a
 * clock token and return an offline result.
 */
package com.galvonex.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.AttachmentAdapter;
import com.galvonex.care.service.ICareService;
import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.checkin.data.PictureSignBean;
import com.galvonex.checkin.homepage.model.SignPresenter;
import com.galvonex.checkin.homepage.model.SignContract;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.SoundPlayer;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import widget.LinearGridLayout;

import app.hybrid.FileUrlBuilder;

import common.MessageUtils;
import app.util.ToastUtils;
import app.util.ActivityUtils;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.DensityUtil;
import app.util.FileHelper;
import app.util.StringUtils3;
import app.util.UrlUtils2;

import toast.ToastHelper;

import util.FileUtils2;

import config.AppContextHolder;

import attend.AttendMediaUtils;
import attend.AttendSignHelper;
import checkin2.AttendTokenFetcher;

import lifecycle.PageLifecycle;

public class MobileSignAndUploadPictureActivity extends SwipeBackActivity implements SignContract.View {
    /**
     * Photos to sign with, in display order; the same list is given to the adapter in initViews,
     * so code that changes it calls notifyDataSetChanged afterwards.
     */
    protected ArrayList<StatusAttachment> attachments = new ArrayList<>();//存储数据实体类
    private AttachmentAdapter attachmentAdapter;
    private LinearGridLayout photoGrid;
    /**
     * Target file for the camera shot; case 8 of onActivityResult reads it, and it is saved across
     * instance state so a recreated activity still finds it.
     */
    private File outputFile;//临时图片文件

    private EditText inputText;//输入框
    private TextView typeText;//班次类型
    private TextView sizeText;
    /**
     * Set by refreshPictures each time the picture list is refreshed; checkAndSubmit rejects a
     * submit 600000 ms (ten minutes) or more after it.
     */
    private long startTime;
    private String configId;
    private String removeRecordId;
    private SignPresenter presenter;
    /**
     * 1 for the inner type and 2 for the outer one, as set by the type dialog; initViews also
     * resets it to 2.
     */
    private int signType = 2;
    /**
     * Remark text captured in checkAndSubmit and sent with both the online and the offline result.
     */
    private String feature;
    /**
     * Position in attachments of the photo currently being uploaded; onSuccess writes the returned
     * file id at this index.
     */
    private int uploadIndex = 0;

    /**
     * Joins every file id with a trailing comma, so ids "a" and "b" give "a,b,", and signs with
     * the current time. It is only reached once every attachment has a file id.
     */
    private void submitSign() {
        // The loading dialog stays up while the sign request is in flight; the sign callbacks
        // dismiss it.
        StringBuilder photoIds = new StringBuilder();
        for (StatusAttachment attachment : attachments) {
            photoIds.append(attachment.getFileId()).append(",");
        }
        prefetchOriginals(attachments);
        long time = System.currentTimeMillis();
        presenter.pictureSign(removeRecordId, photoIds.toString(), signType, feature, configId, time);
    }

    /**
     * Builds the offline result after a sign error, using the clock token and its time rather than
     * the time sent with the failed request.
     */
    private void returnSignResult(String photoIds, String token, long time) {
        PictureSignBean bean = new PictureSignBean(attachments);
        bean.setPhotoIds(photoIds);
        bean.setFeature(feature);
        bean.setConfigId(configId);
        bean.setTime(time);
        bean.setToken(token);
        // Maps the chosen type to the bean type: inner (1) becomes 5, and any other value becomes
        // 6.
        if (signType == 1) {
            bean.setType(5);
        } else {
            bean.setType(6);
        }
        bean.setSignOffline(true);
        // A freshly generated id is used as the record id for this offline sign.
        bean.setRecordId(ResourceUtils.generateId());
        Intent it = new Intent();
        it.putExtra("mobile_sign_take_picture_result_key", bean);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Ends an upload chain on any failure: the loading dialog from checkAndSubmit is closed and no
     * sign request is sent.
     */
    private void showUploadFailed() {
        LoadingDialogs.getInstance().dismiss();
        ToastUtils.showRes(AppContextHolder.get(), R.string.checkin_pic_upload_failed);
    }

    /**
     * Passes the photo's rotation, read from the file, so the watermark screen can show it
     * upright; thumb and full URL are both the local path.
     */
    private void openWatermarkPhoto(String path) {
        int degrees = UrlUtils2.getRotateDegree(path);
        ImageUrl url = new ImageUrl(path);
        url.setThumbUrl(path);
        url.setRotateDegree(degrees);
        DAttendPhotoWaterMarkActivity.start(MobileSignAndUploadPictureActivity.this,
                300, "", url, 5);
    }

    /**
     * Creates a new named file in the picture directory each time, so an earlier shot is not
     * overwritten.
     */
    private void launchCamera() {
        String name = MediaFileUtils.buildImageName(null);
        outputFile = new File(AppDirs.getPictureDir(), name);
        DensityUtil.takePicture(this, 8, outputFile);
    }

    /**
     * The camera is started before the message is shown.
     */
    private void showMessageAndCapture(String msg) {
        launchCamera();
        MessageUtils.show(msg);
    }

    /**
     * Drops photos whose thumb file is gone, redraws the grid, restarts the ten-minute submit
     * timer and updates the size label.
     */
    private void refreshPictures() {
        removeFailedPictures(attachments);
        attachmentAdapter.notifyDataSetChanged();
        startTime = System.currentTimeMillis();
        updatePictureSize();
    }

    //准备图片，提前获取原图路径
    private void prefetchOriginals(List<StatusAttachment> lists) {
        // Only attachments that already have a file id are prepared; the cache-enabled flag
        // decides which of the two helpers handles the original URL.
        if (ResourceUtils.isEmpty(lists)) {
            return;
        }
        for (StatusAttachment status : lists) {
            if (TextUtils.isEmpty(status.getFileId())) {
                continue;
            }
            if (AttendMediaUtils.isCacheEnabled()) {
                AttendMediaUtils.cacheOriginal(status.getOriginalUrl(), true);
            } else {
                FileUtils2.prepareOriginal(status.getOriginalUrl());
            }
        }
    }

    //上传图片
    private void uploadPendingPictures() {
        // Uploads at most one photo per call and recurses from onSuccess. With [A(id), B, C], the
        // first call counts uploadIndex to 1 and uploads B's thumb. On success B gets its id and
        // the next call uploads C at index 2. The third call finds no photo without an id and
        // calls submitSign.
        ArrayList<String> toUpload = new ArrayList<>();
        uploadIndex = 0;
        for (StatusAttachment status : attachments) {
            // 无 fileId 的图片才上传
            if (TextUtils.isEmpty(status.getFileId())) {
                toUpload.add(status.getThumbUrl());
                // Stops at the first photo without a file id, so each request carries a single
                // path and uploadIndex points at it.
                break;
            }
            uploadIndex++;
        }

        // 上传图片
        if (toUpload.size() > 0) {
            String serverUrl = FileUrlBuilder.getUploadUrl("attendance");
            SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
                @Override
                protected void onSuccess(final List<KdFileInfo> kdFileInfo) {
                    if (AttendMediaUtils.isNotEmpty(kdFileInfo)) {
                        // Guards against the list having shrunk while the request ran; an empty
                        // reply or a missing index falls through to the failure path.
                        if (attachments != null && attachments.size() > uploadIndex) {
                            attachments.get(uploadIndex).setFileId(kdFileInfo.get(0).getFileId());
                            // 上传单张图后，继续上传下一张图
                            uploadPendingPictures();
                            return;
                        }
                    }
                    showUploadFailed();
                }

                @Override
                protected void onFail(NetworkException networkException) {
                    showUploadFailed();
                }
            }, serverUrl);
            request.setFilePaths(toUpload);
            request.setTag(request.toString());
            request.setBizType("attendance");
            NetManager.getInstance().sendRequest(request);
        } else {
            submitSign();
        }
    }

    //显示弹窗 设置
    private void showTypeDialog() {
        final String[] types = new String[]{
                getString(R.string.checkin_type_inner),
                getString(R.string.checkin_type_outer)};
        // Pre-selects row 0 for the inner type (1) and row 1 otherwise, matching the row order of
        // the types array.
        int checkedItem = signType == 1 ? 0 : 1;
        Dialog typeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.checkin_sign_pic_dialog_title_type)
                .setSingleChoiceItems(types, checkedItem,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Row 0 means inner (1) and any other row means outer (2); the
                                // label and signType are updated together.
                                if (which == 0) {
                                    typeText.setText(getString(R.string.checkin_type_inner));
                                    signType = 1;
                                } else {
                                    typeText.setText(getString(R.string.checkin_type_outer));
                                    signType = 2;
                                }
                                dialog.dismiss();
                            }

                        })
                .setNegativeButton(ResourceUtils.getString(R.string.btn_dialog_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        typeDialog.show();
        ICareService.Companion.getInstance().assistAlertDialog(typeDialog);
    }

    /**
     * 移除可能已经丢失的图片
     */
    private void removeFailedPictures(List<StatusAttachment> attachments) {
        // Removal uses the iterator because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        if (attachments == null) {
            return;
        }
        boolean pictureLost = false;
        String thumbPath;
        for (Iterator<StatusAttachment> iterator = attachments.iterator(); iterator.hasNext(); ) {
            StatusAttachment attachment = iterator.next();
            thumbPath = attachment.getThumbUrl();
            if (!FileHelper.fileExists(thumbPath)) {
                iterator.remove();
                pictureLost = true;
            }
        }
        // One toast is shown however many photos were removed.
        if (pictureLost) {
            ToastUtils.showRes(this, R.string.checkin_image_process_fail);
        }
    }

    /**
     * Closes the loading dialog opened by checkAndSubmit before the helper handles the abort.
     */
    @Override
    public void onSignAborted() {
        LoadingDialogs.getInstance().dismiss();
        AttendSignHelper.handleSignAborted(this);
    }

    /**
     * Code 1006 and a fixed set of codes end with a toast. Any other code falls back to fetching a
     * clock token and returning an offline result.
     */
    @Override
    public void onSignError(int errorCode, String errorMsg, PictureSignBean bean) {
        if (errorCode == 1006) {
            LoadingDialogs.getInstance().dismiss();
            ToastUtils.showRes(AppContextHolder.get(), R.string.mobilesign_time_wrong);
            return;
        }
        if (errorCode == 1111 || errorCode == 2222
                || errorCode == 1004 || errorCode == 1005
                || errorCode == -2) {
            LoadingDialogs.getInstance().dismiss();
            ToastUtils.showRes(AppContextHolder.get(), R.string.checkin_dialog_signin_error);
            return;
        }
        // The loading dialog stays up until the token request answers; both outcomes close it.
        AttendTokenFetcher.fetchClockToken(new AttendTokenFetcher.TokenCallback() {
            @Override
            public void onSuccess(final DAttendClockTokenBean tokenBean) {
                LoadingDialogs.getInstance().dismiss();
                if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
                    ToastUtils.showRes(AppContextHolder.get(), R.string.checkin_dialog_signin_error);
                    return;
                }
                // A photo still without a file id is sent by its local thumb path, so the id
                // string can mix server ids and file paths.
                StringBuilder photoIds = new StringBuilder();
                for (StatusAttachment attachment : attachments) {
                    if (!TextUtils.isEmpty(attachment.getFileId())) {
                        photoIds.append(attachment.getFileId()).append(",");
                    } else {
                        photoIds.append(attachment.getThumbUrl()).append(",");
                    }
                }
                prefetchOriginals(attachments);
                returnSignResult(photoIds.toString(), tokenBean.getToken(), tokenBean.getTime());
            }

            @Override
            public void onFailure(NetworkException message) {
                LoadingDialogs.getInstance().dismiss();
                ToastUtils.showRes(AppContextHolder.get(), R.string.checkin_dialog_signin_error);
            }
        });
    }

    /**
     * Closes the loading dialog, then returns a null bean silently without a result or finish.
     */
    @Override
    public void onSignSuccess(PictureSignBean bean) {
        LoadingDialogs.getInstance().dismiss();
        if (bean == null) {
            return;
        }
        // Converts server types 1 and 2 to result types 5 and 6; any other type is passed through
        // unchanged.
        if (bean.getType() == 1) {
            bean.setType(5);
        } else if (bean.getType() == 2) {
            bean.setType(6);
        }
        bean.setSignOffline(false);
        bean.setRemoveRecordId(removeRecordId);
        // Vibration and the sign sound run before the result is set and the screen closes.
        vibrateDevice();
        notifyAttendanceChanged();

        Intent it = new Intent();
        it.putExtra("mobile_sign_take_picture_result_key", bean);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2: { // 图片选择
                if (data == null) {
                    return;
                }
                // The returned list replaces the current one when the extra "mdp" is zero or more,
                // or when the list size changed; otherwise the list is kept as it is.
                final ArrayList<StatusAttachment> deparchments = (ArrayList<StatusAttachment>) ResourceUtils.cast(data.getSerializableExtra("sl"));
                if (deparchments != null) {
                    int mdp = data.getIntExtra("mdp", -1);
                    if (mdp >= 0 || attachments.size() != deparchments.size()) {
                        attachments.clear();
                        attachments.addAll(deparchments);
                        refreshPictures();
                    }
                }
                break;
            }
            case 8: { // 相机
                // A null outputFile here means the capture target is unknown, so a toast is shown
                // and no watermark screen opens.
                if (outputFile == null) {
                    ToastUtils.showText(MobileSignAndUploadPictureActivity.this, ResourceUtils.getString(R.string.checkin_sign_add_remark_toast_1));
                } else {
                    String path = outputFile.getAbsolutePath();
                    // A file under 1000 bytes is treated as not written; the "data" bitmap from
                    // the camera reply, if present and not empty, is saved to the same path.
                    if (!outputFile.exists() || outputFile.length() < 1000) {
                        // 照片未写入outputFile时，若data中带有图片则保存到outputFile
                        if (data != null && data.hasExtra("data")) {
                            Bitmap bm = data.getParcelableExtra("data");
                            if (bm != null && bm.getByteCount() > 0) {
                                // 将拍摄的照片保存到正确的outputFile
                                UrlUtils2.saveBitmap(bm, path);
                            }
                        }
                    }
                    // The watermark screen opens with the path even when no bitmap could be saved.
                    openWatermarkPhoto(path);//拍摄后显示水印图
                }
                break;
            }
            case 5: {
                // 显示水印照片成功
                ImageUrl url = (ImageUrl) ResourceUtils.cast(data.getSerializableExtra("extra_sign_watermark_photo_source"));
                // The returned ImageUrl is appended as a new attachment, and the refresh restarts
                // the submit timer.
                if (url != null) {
                    attachments.add(url);
                    //刷新图片
                    refreshPictures();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobilesign_tackpicture);
        initActionBar(this);
        initViews();
        initData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setSystemStatusBg(this);
        titleBar.setTitleBgColorAndStyle(R.color.fc5, false, false);

        titleBar.setLeftBtnText(getString(R.string.cancel));
        titleBar.setRightBtnText(getString(R.string.contact_submit));
        titleBar.setTopTitle(R.string.checkin_sign_pic_title);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();//验证备注，上传图片
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the grid before super.onDestroy and clears the reference.
        photoGrid.release();
        photoGrid = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageLifecycle.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera target so case 8 can still read it if the activity is recreated while
        // the camera is open.
        if (outputFile != null) {
            outState.putSerializable("mobile_sign_pic_output_key", outputFile);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera target saved in onSaveInstanceState; a missing entry leaves
        // outputFile unchanged.
        Serializable file = savedInstanceState.getSerializable("mobile_sign_pic_output_key");
        if (file != null) {
            outputFile = (File) file;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void notifyAttendanceChanged() {
        //播放签到声音
        SoundPlayer.getInstance().playCalypso();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //震动效果
    private void vibrateDevice() {
        // The system may return no vibrator, which is why the call is guarded.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    private LinearLayout layout_size;//图片大小layout

    /**
     * Shows the label only when photos exist; otherwise the whole size layout is hidden.
     */
    private void updatePictureSize() {
        if (attachments != null && !attachments.isEmpty()) {
            long totalSize = 0;
            for (int i = 0; i < attachments.size(); i++) {
                totalSize += attachments.get(i).getSize();
            }
            // The shown size is 70% of the byte total: three photos of 1000000 bytes give 3000000,
            // shown as 2100000.
            totalSize = (long) (totalSize * 0.7);
            String mb = StringUtils3.formatFileSize(totalSize);
            sizeText.setText(ResourceUtils.formatString(R.string.checkin_sign_add_remark_add_pic_size, mb));
            layout_size.setVisibility(View.VISIBLE);
        } else {
            layout_size.setVisibility(View.GONE);
        }

    }

    //初始化自定义View
    private void initViews() {
        inputText = (EditText) findViewById(R.id.et_mobilesign_takepicture);
        layout_size = (LinearLayout) findViewById(R.id.layout_picsign_size);

        // 拍照签到
        LinearLayout msview = (LinearLayout) findViewById(R.id.capture_sign_layout);
        // The grid wraps the layout from the XML and is laid out five columns wide.
        photoGrid = new LinearGridLayout(msview);
        typeText = (TextView) findViewById(R.id.tv_type);

        sizeText = (TextView) findViewById(R.id.tv_picsign_size);
        attachmentAdapter = new AttachmentAdapter(getApplicationContext());
        attachmentAdapter.setAddIconRes(R.drawable.login_btn_photo_normal_checkin_add);
        attachmentAdapter.setData(attachments);
        photoGrid.setColumnCount(5);
        photoGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.common_margin_dz1));
        photoGrid.setVerticalSpacing((int) getResources().getDimension(R.dimen.common_margin_dz5));
        photoGrid.setAdapter(attachmentAdapter);

        photoGrid.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each grid cell carries its adapter position as an Integer tag.
                int index = (Integer) v.getTag();
                StatusAttachment in = (StatusAttachment) attachmentAdapter.getItem(index);
                // Cells of UNKNOWN type open the camera, and IMAGE cells open the preview at their
                // index; other types do nothing.
                if (in.getType() == StatusAttachment.AttachmentType.UNKNOWN) {
                    showMessageAndCapture(ResourceUtils.getString(R.string.mobilesign_locatefailed_opencamera_sign));
                } else if (in.getType() == StatusAttachment.AttachmentType.IMAGE) {  //查看大图
                    DensityUtil.previewImages(MobileSignAndUploadPictureActivity.this,
                            attachments, // 图片引用列表
                            2, // 列表类型
                            index);
                }
            }
        });

        findViewById(R.id.class_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        // The screen starts on the outer type, matching signType 2.
        typeText.setText(getString(R.string.checkin_type_outer));
        signType = 2;
    }


    //初始化即传值的数据
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The list, record id and config id come from the extras written by start; a missing
            // list leaves attachments empty.
            ArrayList<StatusAttachment> parchments = (ArrayList<StatusAttachment>) ResourceUtils.cast(intent.getSerializableExtra("mobile_sign_take_picture_pic_list_key"));
            removeRecordId = intent.getStringExtra("mobile_remove_record_id");
            configId = intent.getStringExtra("mobile_sign_config_id");
            if (parchments != null) {
                attachments.addAll(parchments);
            }
        }

        // Runs before the presenter exists, so loaded photos whose files are gone are dropped and
        // the timer starts at creation.
        refreshPictures();
        // The presenter is created with this activity and attached as its view; the sign callbacks
        // come back through that view.
        presenter = new SignPresenter(this);
        presenter.attachView(this);
    }

    //验证数据 上传图片
    private void checkAndSubmit() {

        //如果图片集合为空
        if (attachments == null || attachments.isEmpty()) {
            ToastUtils.showText(this, getString(R.string.checkin_sign_pic_toast_least_one_photo));
            return;
        }
        //操作时间过长
        if (System.currentTimeMillis() - startTime >= 600000) {
            // After the timeout the photos are cleared and the adapter is set not editable, so
            // this submit is rejected.
            attachments.clear();
            attachmentAdapter.setEditable(false);
            attachmentAdapter.notifyDataSetChanged();
            ToastHelper.show(this, getString(R.string.checkin_sign_pic_toast_timeout));
            return;
        }
        // A blank remark blocks the submit, with a toast.
        feature = inputText.getText().toString();
        if (StringUtils3.isBlank(feature)) {
            ToastUtils.showText(this, getString(R.string.checkin_sign_pic_toast_remark_location));
            return;
        }
        if (attachments.size() > 0
                && !ActivityUtils.isFinishing(this)) {
            // The dialog is not shown when the activity is finishing; the upload and sign
            // callbacks close it later.
            LoadingDialogs.getInstance().show(this,
                    AppContextHolder.get().getString(R.string.checkin_pic_upload_solving));
        }

        uploadPendingPictures();//上传图片
    }

    /**
     * Writes the extras that initData reads. The list is added only when not null, and the ids are
     * always put, even when null.
     */
    public static void start(final Activity activity, @Nullable ArrayList list,
                             String recordId, String configId, @Nullable Integer requestCode) {
        Intent intent = new Intent(activity, MobileSignAndUploadPictureActivity.class);
        if (list != null) {
            intent.putExtra("mobile_sign_take_picture_pic_list_key", list);
        }
        intent.putExtra("mobile_sign_config_id", configId);
        intent.putExtra("mobile_remove_record_id", recordId);
        // With a null request code the screen is started plainly, and the caller gets no result.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

}
