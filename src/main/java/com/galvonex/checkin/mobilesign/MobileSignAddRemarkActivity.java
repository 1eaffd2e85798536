/*
 * Screen where the user adds photos, a remark and optionally a visit type to an outdoor sign-in,
 * then hands them back to the caller as a result. Location, feature name and address arrive as
 * intent extras. Photos come from the camera (request 1) and pass through the watermark screen
 * (request 5). The preview screen (request 2) can replace the list, and additions are posted to
 * the main thread. On confirm, attachments lacking a file id are uploaded one per call, with each
 * success calling the upload method again; once none lack an id, the result intent is set and the
 * activity finishes.
 */
package com.galvonex.checkin.mobilesign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.domain.StatusAttachment.AttachmentType;
import com.melvenix.android.domain.Visit;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.AttachmentAdapter;
import com.galvonex.checkin.activity.DAttendPhotoWaterMarkActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import widget.LinearGridLayout;

import media.SignPhotoAlbum;

import common.CameraTips;
import app.util.DensityUtil;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;
import app.util.UrlUtils2;

import config.CacheCounter;

import adapter.VisitAdapter;

import util.FileUtils2;

import app.hybrid.FileUrlBuilder;

import config.AppContextHolder;

import log.Logger;

/**
 * 外勤签到--添加备注
 *
 */
@Deprecated
public class MobileSignAddRemarkActivity extends SwipeBackActivity implements RemarkView {

    /**
     * Grid that renders the attachments; it is released and set to null in onDestroy, so nothing
     * may touch it afterwards.
     */
    private LinearGridLayout signHelper;
    /**
     * Shared by the grid adapter, the preview screen, the upload loop and the result intent, where
     * the whole list is passed as an extra.
     */
    private ArrayList<StatusAttachment> attachments = new ArrayList<StatusAttachment>();
    private AttachmentAdapter attachmentAdapter;
    /**
     * Camera output target, kept across instance-state save and restore so the capture result can
     * still find the file if the activity is recreated while the camera is open.
     */
    private File photoFile;
    private double latitude = 0;
    private double longitude = 0;
    private String featureName = "";
    private String address = "";
    /**
     * Position of the first attachment without a file id during an upload round; onSuccess uses it
     * to decide which attachment receives the returned id.
     */
    private int uploadIndex = 0;
    private EditText remarkEdit;
    private TextView sizeText;
    private LinearLayout signLayout;
    private RemarkLoader remarkLoader;

    private TextView featureText;

    private List<Visit> visits;
    private ListView visitListView;
    private VisitAdapter visitAdapter;
    private TextView addressText;

    private TextView addRemarkText;
    /**
     * Set by the mere presence of the extra, whatever its value.
     */
    private boolean newCheckin = false;//是否为新的签到形式
    private boolean crmVip = false;//是否为专业版CRM
    private LinearLayout sizeLayout;
    /**
     * Bound to the main looper; appendAttachments posts list changes to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void initViews() {
        addressText = (TextView) findViewById(R.id.tv_add_remark_address);
        featureText = (TextView) findViewById(R.id.add_remark_tv_location);
        remarkEdit = (EditText) findViewById(R.id.add_remark_et_remark);
        sizeText = (TextView) findViewById(R.id.tv_add_remark_size);
        signLayout = (LinearLayout) findViewById(R.id.capture_sign_layout);
        sizeLayout = (LinearLayout) findViewById(R.id.layout_addremark_size);
        signHelper = new LinearGridLayout(signLayout);

        addRemarkText = (TextView) findViewById(R.id.tv_addremark);
        visitListView = (ListView) findViewById(R.id.lv_visit);
    }

    private void bindListeners() {
        // The clicked cell's tag is read as its index into the adapter. An UNKNOWN-type item opens
        // the camera with a tip, while an IMAGE opens the preview screen under request code 2.
        signHelper.setOnItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                StatusAttachment at = (StatusAttachment) attachmentAdapter
                        .getItem(index);
                if (at.getType() == AttachmentType.UNKNOWN) {
                    showCameraTip(getString(R.string.checkin_sign_add_remark_camera_tip));
                } else if (at.getType() == AttachmentType.IMAGE) {
                    //预览照片
                    DensityUtil.previewAttachments(MobileSignAddRemarkActivity.this, attachments, 2, index);
                }
            }
        });
        visitListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Keeps at most one visit checked, and a second tap unchecks it. Example: with A
                // checked, tapping B sets A false and B true; tapping B again leaves both false.
                for (int i = 0; i < visits.size(); i++) {
                    Visit visit = visits.get(i);
                    if (position == i) {
                        visit.setIsCheck(!visit.isCheck());
                    } else {
                        visit.setIsCheck(false);
                    }
                }
                visitAdapter.notifyDataSetChanged();

            }
        });
    }

    private void setupViews() {
        featureName = getIntent().getStringExtra(
                "mobile_sign_feature_name");
        address = getIntent().getStringExtra(
                "mobile_sign_address");
        featureText.setText(featureName);
        addressText.setText(address);
        attachmentAdapter = new AttachmentAdapter(getApplicationContext());
        visitAdapter = new VisitAdapter(getApplicationContext(), visits);
        attachmentAdapter
                .setAddIcon(R.drawable.login_btn_photo_normal_checkin);
        attachmentAdapter.setAttachments(attachments);
        // The limit of 5 matches the count checked in appendAttachments.
        signHelper.setMaxCount(5);
        signHelper.setHorizontalSpacing((int) getResources().getDimension(R.dimen.common_margin_dz1));
        signHelper.setVerticalSpacing((int) getResources().getDimension(R.dimen.common_margin_dz5));
        signHelper.setAdapter(attachmentAdapter);
        visitListView.setAdapter(visitAdapter);
        // INVISIBLE rather than GONE keeps the space reserved until setCrmVipVisible or onResume
        // reveals the visit choices.
        addRemarkText.setVisibility(View.INVISIBLE);
        visitListView.setVisibility(View.INVISIBLE);
    }

    private void launchCamera() {
        // A fresh name is built on each launch; request code 1 routes the capture back to
        // onActivityResult.
        photoFile = new File(AppDirs.getCameraDir(),
                MediaFileUtils.buildImageName(null));
        DensityUtil.takePhoto(this,
                1, photoFile);

    }

    private void showCameraTip(String msg) {
        launchCamera();
        CameraTips.show(msg);
    }

    /**
     * Each call finds only the first attachment with an empty file id, and uploadIndex counts the
     * ones before it. Example: ids [set, empty, empty] give uploadIndex 1 and upload item 1 only;
     * onSuccess stores its id and calls again, which now gives uploadIndex 2. When no id is empty,
     * the result is returned instead.
     */
    private void uploadAttachmentsThenSubmit() {
        ArrayList<String> filePaths = new ArrayList<String>();
        uploadIndex = 0;
        for (StatusAttachment status : attachments) {
            if (TextUtils.isEmpty(status.getFileId())) {
                // The thumb path is what gets uploaded; the original file is deleted after a
                // successful upload.
                filePaths.add(status.getThumbUrl());
                break;
            } else {
                uploadIndex++;
            }
        }
        if (filePaths.size() <= 0) {
            // The loading dialog is shown in onConfirmClicked only when attachments exist, so it
            // is dismissed under the same condition.
            if (attachments.size() > 0) {
                LoadingDialogs.getInstance().dismiss();
            }
            Intent data = new Intent();
            String remark = remarkEdit.getText().toString().trim();
            // The remark is already trimmed, so blank input becomes an empty string.
            if (!StringUtils3.hasText(remark)) {
                remark = "";
            }
            data.putExtra("mobile_sign_latitude", latitude);
            data.putExtra("mobile_sign_longitude", longitude);
            data.putExtra("mobile_sign_feature", featureName);
            data.putExtra("mobile_sign_featuredetail", address);
            data.putExtra("mobile_sign_statusment", attachments);
            data.putExtra("mobile_sign_remark", remark);
            data.putExtra("mobile_sign_visit", visitAdapter.getSelectedVisit());
            data.putExtra("mobile_sign_newcheckin_crmvip",
                    crmVip);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        String getFileServiceUrl = FileUrlBuilder
                .getUploadUrl("attendance");
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(
                new Response.ResponseListener<List<KdFileInfo>>() {
                    @Override
                    protected void onFailure(
                            NetworkException errorException) {
                        LoadingDialogs.getInstance().dismiss();
                        ToastUtils
                                .show(
                                        MobileSignAddRemarkActivity.this,
                                        R.string.checkin_pic_upload_failed);
                    }

                    @Override
                    protected void onSuccess(List<KdFileInfo> kdFileInfos) {
                        // Guards against an empty response or a list that has shrunk to
                        // uploadIndex or below. Failures dismiss the dialog and toast, while ids
                        // already stored stay set, so a later confirm resumes from the next
                        // attachment without an id.
                        if (kdFileInfos != null && kdFileInfos.size() > 0 && attachments != null && attachments.size() > uploadIndex) {
                            StatusAttachment status = attachments.get(uploadIndex);
                            String fileId = kdFileInfos.get(0).getFileId();
                            status.setFileId(fileId);
                            // 上传成功后，删除原图
                            if (!TextUtils.isEmpty(fileId)) {
                                FileUtils2.deleteFile(status.getOriginalUrl());
                            }
                            uploadAttachmentsThenSubmit();
                        } else {
                            LoadingDialogs.getInstance().dismiss();
                            ToastUtils
                                    .show(
                                            MobileSignAddRemarkActivity.this,
                                            R.string.checkin_pic_upload_failed);
                        }

                    }
                }, getFileServiceUrl);
        request.setFilePaths(filePaths);
        request.setTag(request.toString());
        request.setBizType("attendance");
        Logger.info("checkin",
                "amendcheckin sendsharelocalfilerequest: filePath:" + filePaths);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 均算为源文件60%
     */
    private void refreshAttachmentSize() {
        // Example of the estimate: sizes 1,000,000 and 500,000 bytes sum to 1,500,000, and 900,000
        // is passed to formatFileSize.
        if (attachments == null || attachments.isEmpty()) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            long fileSize = 0;
            for (int i = 0; i < attachments.size(); i++) {
                fileSize += attachments.get(i).getSize();
            }
            String size = StringUtils3.formatFileSize((long) (fileSize * 0.6));
            sizeText.setText(getString(R.string.checkin_sign_add_remark_add_pic_size, size));
            sizeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onConfirmClicked() {
        // Without a network, a long toast is shown, nothing is uploaded and the screen stays open.
        if (!CacheCounter.isNetworkAvailable()) {
            ToastUtils
                    .showWithDuration(MobileSignAddRemarkActivity.this,
                            R.string.checkin_pic_upload_failed_notnetwork, Toast.LENGTH_LONG);
        } else {
            // With no attachments, no dialog is shown and uploadAttachmentsThenSubmit returns the
            // result at once.
            if (attachments.size() > 0) {
                LoadingDialogs
                        .getInstance()
                        .show(MobileSignAddRemarkActivity.this,
                                AppContextHolder
                                        .getContext()
                                        .getString(
                                                R.string.checkin_pic_upload_solving));
            }
            uploadAttachmentsThenSubmit();
        }
    }

    /**
     * 拍照结束之后--水印大图界面
     *
     * @param imgPath
     */
    private void openWatermarkPhoto(String imgPath) {
        // The rotation read from the file travels with the ImageUrl to the watermark screen, whose
        // result is read in the request-code-5 branch of onActivityResult.
        int degree = UrlUtils2.readRotateDegree(imgPath);
        ImageUrl at = new ImageUrl(imgPath);
        at.setThumbUrl(imgPath);
        at.setRotateDegree(degree);
        DAttendPhotoWaterMarkActivity.start(this,
                200,
                featureText.getText().toString(),
                at, 5);
    }

    private void readIntentExtras() {
        // Builds two fixed visit choices, customer follow-up first and shop tour second. This list
        // must exist before setupViews creates the VisitAdapter from it.
        visits = new ArrayList<Visit>();
        Visit completeVisit = new Visit();
        completeVisit.setTitle(getString(R.string.checkin_sign_add_remark_shop_tour));
        completeVisit.setType("LOOK_STORE");
        Visit incompleteVisit = new Visit();
        incompleteVisit.setTitle(getString(R.string.checkin_sign_add_remark_customer_follow_up));
        incompleteVisit.setType("CUSTOMER_VISIT");
        visits.add(incompleteVisit);
        visits.add(completeVisit);
        // Latitude and longitude default to 0 when the caller omits them.
        latitude = getIntent().getDoubleExtra(
                "mobile_sign_latitude", 0);
        longitude = getIntent().getDoubleExtra(
                "mobile_sign_longitude", 0);
        if (getIntent().hasExtra("mobile_sign_newcheckin")) {
            newCheckin = true;
        }
        // crmVip stays false unless the extra is present; setCrmVipVisible may overwrite it later.
        if (getIntent().hasExtra("mobile_sign_newcheckin_crmvip")) {
            crmVip = getIntent().getBooleanExtra(
                    "mobile_sign_newcheckin_crmvip", false);
        }

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.checkin_type_outer);
        titleBar.setRightBtnText(ResourceUtils.getString(R.string.act_mobile_sign_add_remark_btn_remark_confirm_text));
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setTitleBgColorAndStyle(R.color.fc5, false, true);
        titleBar.setSystemStatusBg(this);
        // The right title button is the confirm action that starts upload and submit.
        titleBar.setTopRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确认
                onConfirmClicked();
            }
        });
    }

    @Override
    public void setCrmVipVisible(boolean visible) {
        crmVip = visible;
        visitListView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        addRemarkText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results that are not OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 拍照图片
                    if (photoFile != null) {
                        if (attachmentAdapter != null) {
                            attachmentAdapter
                                    .setAddIcon(R.drawable.login_btn_photo_normal_checkin_add);
                        }
                        String url = photoFile.getAbsolutePath();
                        // 图片文件不存在或过小时，改用返回的缩略图保存到该路径
                        if ((!photoFile.exists() || photoFile.length() < 1000)
                                && data != null && data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            if (bitmap != null && bitmap.getByteCount() > 0) {
                                UrlUtils2.saveBitmap(bitmap,
                                        photoFile.getAbsolutePath());
                            }
                        }
                        // 外勤签到-水印大图界面
                        openWatermarkPhoto(url);
                    } else {
                        ToastUtils
                                .showText(this,
                                        getString(R.string.checkin_sign_add_remark_toast_1));
                    }
                    break;
                case 2:
                    // 扫描完, 图册list 结果返回
                    ArrayList<StatusAttachment> attachmentList = (ArrayList<StatusAttachment>) ResourceUtils
                            .cast(data.getSerializableExtra("sl"));
                    if (attachmentList != null) {
                        //判断全部删除的情况
                        int mdp = data.getIntExtra("mdp", -1);
                        // The list is replaced when mdp is 0 or more or the size differs. Example:
                        // 3 attachments and a returned list of 2 clear and re-add 2, and an empty
                        // returned list clears everything; an equal-size list with mdp -1 leaves
                        // attachments untouched.
                        if (mdp >= 0 || attachments.size() != attachmentList.size()) {
                            attachments.clear();
                            appendAttachments(attachmentList);
                        }
                    }
                    break;
                case 5:
                    // The watermarked photo is passed to SignPhotoAlbum when that is enabled, then
                    // appended as a single-item list.
                    StatusAttachment sta = (ImageUrl) ResourceUtils
                            .cast(data
                                    .getSerializableExtra("extra_sign_watermark_photo_source"));
                    if (sta != null) {
                        if (SignPhotoAlbum.isEnabled()) {
                            SignPhotoAlbum.apply(sta.getOriginalUrl(), false);
                        }
                        ArrayList<StatusAttachment> attachmentses = new ArrayList<StatusAttachment>();
                        attachmentses.add(sta);
                        appendAttachments(attachmentses);
                    }
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_sign_add_remark);
        initActionBar(this);
        readIntentExtras();
        initViews();
        setupViews();
        bindListeners();
        remarkLoader = new RemarkPresenter(this);

    }

    @Override
    protected void onDestroy() {
        // Set to null after release, so any later grid access would fail.
        signHelper.release();
        signHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key that onSaveInstanceState writes; photoFile is replaced only when a
        // value was saved.
        Serializable photoFileOutputSerializable = savedInstanceState
                .getSerializable("mobilecheckinaddremarkimgoutputkey");
        if (photoFileOutputSerializable != null) {
            photoFile = (File) photoFileOutputSerializable;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the old sign-in flow, the presenter is asked on every resume and reports back through
        // setCrmVipVisible. The new flow relies on the crmVip extra instead.
        if (!newCheckin) {
            remarkLoader.load();
        } else if (crmVip) {
            //crm打卡vip
            visitListView.setVisibility(View.VISIBLE);
            addRemarkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (photoFile != null) {
            outState.putSerializable(
                    "mobilecheckinaddremarkimgoutputkey", photoFile);
        }
        super.onSaveInstanceState(outState);

    }

    private void appendAttachments(ArrayList<StatusAttachment> attachmentList) {
        // Posting to the main handler defers the change until after the current callback, so the
        // list, adapter and size label update together on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                attachments.addAll(attachmentList);
                // setFull(false) runs only when there are under 5 items or none. At 5 or more, the
                // adapter's full state is left as it was.
                if (!attachments.isEmpty()) {
                    if (attachments.size() < 5) {  //添加照片
                        attachmentAdapter.setFull(false);
                    }
                } else {
                    attachmentAdapter.setFull(false);
                }
                attachmentAdapter.notifyDataSetChanged();
                refreshAttachmentSize();
            }
        });
    }
}
