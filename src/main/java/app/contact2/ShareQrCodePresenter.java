/*
 * Builds the user's QR business card, showing profile data and a QR code for an invite link, with
 * options to save, share and edit. start() shows local profile fields and a QR for the full link,
 * then asks the server to shorten the link. Whatever that returns, loadPersonInfo fetches the card
 * and createQrCode redraws the QR for the current shareUrl. Each QR result hides loading and calls
 * loadExtProfile, which stores whether the user can be added and blurs the QR when not. Saving and
 * sharing name their image file from shareUrl, and attachView must precede start().
 */
package app.contact2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.SharedUtil;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.EditMyNameCardActivity;
import com.galvonex.contact.request.GetCustomCardinfoRequest;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GenerateshortlinkRequest;
import com.galvonex.request.GetUserExtProfileRequest;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.scan.helper.QRBizHelper;
import com.galvonex.utils.ImageBlurUtil;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import appmsg.NameCardPresenter;
import app.contact3.PersonInfoView;
import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;
import async.AsyncRunner;
import config.AppConstants;
import entity.ExtProfile;
import image.ImageFileSaver;
import log.Logger;
import naming.DefaultImageSink;
import naming.ImageSink;
import qrscan.BitmapDecodeCallback;

/**
 *    desc   : 二维码名片presenter
 */
public class ShareQrCodePresenter implements NameCardPresenter {

    /**
     * Set by attachView; every load and QR callback calls into it.
     */
    private PersonInfoView view;
    private FragmentActivity activity;
    /**
     * Created lazily by shareToWechat.
     */
    private SharedUtil sharedUtil;
    /**
     * Built once at construction from the current user's ids. shortenUrl may replace it with the
     * short form plus the same profile suffix.
     */
    private String shareUrl = AppConstants.BASE_URL
            + "/invite/views/partner/partner.html?inviterId=" + Me.get().getUserId()
            + "&networkId=" + UserPrefs.getNetworkId()
            + "&yzjfuntion=profile&id=" + Me.get().getExtId();

    /**
     * Latest card data, either from the server or assembled from Me.get().
     */
    PersonInfo personInfo = null;
    /**
     * Last generated QR. It is null after a failed generation, which makes blurBackground do
     * nothing.
     */
    Bitmap qrBitmap = null;
    /**
     * Turns shareUrl plus orientation into the file name used by both saveQrImage and
     * shareToContacts, so both look for the same file.
     */
    ImageSink imageHolder = new DefaultImageSink();
    /**
     * Kept so the click handler can dismiss the dialog it came from.
     */
    private DialogBottom bottomDialog = null;

    public ShareQrCodePresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 寻找官方手机
     */
    private String findOfficialPhone(PersonInfo contact) {
        // Returns the value of the first entry whose type is "P" and whose name contains the
        // localised official-phone label. Returns "" when contact is null, has no entries, or none
        // match.
        if (contact == null)
            return "";
        List<LoginContact> loginContacts = contact.mLoginContacts;
        if (null != loginContacts) {
            for (int i = 0; i < loginContacts.size(); i++) {
                LoginContact lc = loginContacts.get(i);
                if ("P".equals(lc.type)
                        && lc.name.contains(activity.getString(R.string.contact_offical_phone))) {
                    return lc.value;
                }
            }
        }
        return "";
    }

    private void loadLocalInfo() {
        // Builds a card from the locally held Me fields so something shows before any network
        // reply.
        personInfo = new PersonInfo();
        personInfo.name = Me.get().name;
        personInfo.defaultPhone = Me.get().defaultPhone;
        personInfo.department = Me.get().department;
        personInfo.company = Me.get().getCurrentCompanyName();
        personInfo.email = Me.get().email;
        personInfo.jobTitle = Me.get().jobTitle;
        personInfo.photoUrl = Me.get().photoUrl;

        view.showPersonInfo(personInfo, "");
        // This QR encodes the unshortened link; it is redrawn after loadPersonInfo.
        createQrCode(shareUrl, null);
    }

    /**
     * 缩短地址
     */
    private void shortenUrl(final String url) {
        // Both outcomes call loadPersonInfo, so the card is fetched after every shortening
        // attempt.
        GenerateshortlinkRequest request = new GenerateshortlinkRequest(new Response.ResponseListener<String>() {
            @Override
            protected void onFail(NetworkException exception) {
                shareUrl = url;
                loadPersonInfo();
            }

            @Override
            protected void onSuccess(String result) {
                if (!StringUtils3.isEmpty(result)) {
                    // A short link gets the same profile suffix the full link ends with; an empty
                    // reply keeps the full link.
                    shareUrl = result + "?yzjfuntion=profile&id=" + Me.get().getExtId();
                } else {
                    shareUrl = url;
                }

                loadPersonInfo();
            }
        });
        request.setUrl(url);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 拉取个人名片
     */
    private void loadPersonInfo() {
        // The createQrCode callbacks hide this loading view, and every branch below reaches
        // createQrCode.
        view.showLoading();
        GetCustomCardinfoRequest request = new GetCustomCardinfoRequest(new Response.ResponseListener<PersonInfo>() {
            @Override
            protected void onFail(NetworkException exception) {
                // On failure the card falls back to the local Me fields with no official phone.
                personInfo = new PersonInfo();
                personInfo.name = Me.get().name;
                personInfo.defaultPhone = Me.get().defaultPhone;
                personInfo.department = Me.get().department;
                personInfo.company = Me.get().getCurrentCompanyName();
                personInfo.email = Me.get().email;
                personInfo.jobTitle = Me.get().jobTitle;
                personInfo.photoUrl = Me.get().photoUrl;

                view.showPersonInfo(personInfo, "");
                createQrCode(shareUrl, null);
            }

            @Override
            protected void onSuccess(PersonInfo result) {
                if (result != null) {
                    personInfo = result;
                    // Only a server card can carry an official phone; the null branch shows the
                    // local fallback with "".
                    view.showPersonInfo(personInfo, findOfficialPhone(personInfo));
                } else {
                    personInfo = new PersonInfo();
                    personInfo.name = Me.get().name;
                    personInfo.defaultPhone = Me.get().defaultPhone;
                    personInfo.department = Me.get().department;
                    personInfo.company = Me.get().getCurrentCompanyName();
                    personInfo.email = Me.get().email;
                    personInfo.jobTitle = Me.get().jobTitle;
                    personInfo.photoUrl = Me.get().photoUrl;

                    view.showPersonInfo(personInfo, "");
                }

                // Redraws with shareUrl, which may now hold the short link.
                createQrCode(shareUrl, null);
            }
        });
        NetManager.getInstance().sendRequest(request);
    }

    private void loadExtProfile() {
        GetUserExtProfileRequest request = new GetUserExtProfileRequest(
                new Response.ResponseListener<ExtProfile>() {
                    @Override
                    protected void onSuccess(ExtProfile result) {

                        // The stored flag decides whether showMoreDialog offers saving; a false
                        // value also blurs the QR.
                        if (result != null) {
                            UserPrefs.setUserExtProfile(result.isCanAdd());
                            view.setCanAdd(result.isCanAdd());
                            if (!result.isCanAdd()) {
                                blurBackground();
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        // A failed request lets the view allow adding but leaves the stored flag
                        // unchanged.
                        view.setCanAdd(true);
                    }
                });
        NetManager.getInstance().sendRequest(request);
    }

    public void saveQrImage(View shareQRView) {
        if (shareQRView == null
                || StringUtils3.isEmpty(shareUrl
                + activity.getResources().getConfiguration().orientation)) {
            return;
        }

        // Orientation is appended so that, for example, portrait (1) and landscape (2) captures of
        // one link get different names.
        String fileName = imageHolder.generateName(shareUrl + activity.getResources().getConfiguration().orientation);
        boolean isNeedAdd = false;// 是否扫描到相册
        // Same directory scheme as shareToContacts, so a file saved here is found there.
        String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        File target = new File(path + fileName + ".jpg");
        // An existing file is only rescanned into the media store and reported as existing; no new
        // capture is made.
        if (target.exists()) {
            MediaFileUtils.scanFile(target.getAbsolutePath());
            ToastUtils.showToast(activity, activity.getString(R.string.contact_picture_exist));
            return;
        }

        // Captures the card view as it is currently displayed.
        Bitmap bitmap = ImageFileSaver.captureView(shareQRView);
        if (bitmap != null) {
            String filePath = ImageFileSaver.saveBitmap(fileName, 90, bitmap);
            if (!StringUtils3.isEmpty(filePath)) {
                // Success depends only on a non-empty returned path; the bitmap is recycled after
                // the save attempt either way.
                isNeedAdd = true;
                MediaFileUtils.scanFile(target.getAbsolutePath());
            }
            bitmap.recycle();
        }

        if (isNeedAdd) {
            ToastUtils.showToast(activity, activity.getString(R.string.contact_picture_save_success));
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.contact_picture_save_fail));
        }
    }

    @Override
    public void showMoreDialog(View shareQRView) {
        if (shareQRView == null) {
            return;
        }

        bottomDialog = new DialogBottom(activity);
        List<Integer> list = new ArrayList<Integer>();
        // The save option appears only when the flag stored by loadExtProfile is true.
        if (UserPrefs.getUserExtProfile()) {
            list.add(R.string.qrcode_save);
        }
        list.add(R.string.contact_edit_namecard_title);
        list.add(R.string.qrcode_scan);
        list.add(R.string.qrcode_cancel);

        bottomDialog.showItems(list,
                new DialogBottom.OnItemClickListener() {
                    @Override
                    public void onItemClick(int res) {
                        // The dialog is closed before any action runs.
                        bottomDialog.dismiss();

                        switch (res) {
                            case R.string.qrcode_save:
                                // Saving runs only through the storage permission request's
                                // callback.
                                MediaFileUtils.requestStoragePermission(activity, () -> this.saveToAlbum(shareQRView));
                                break;
                            case R.string.contact_edit_namecard_title:
                                // 编辑名片
                                Intent intent = new Intent();
                                intent.setClass(activity,
                                        EditMyNameCardActivity.class);
                                // Request code 1 is the one onActivityResult checks to reload the
                                // card.
                                activity.startActivityForResult(intent, 1);

                                break;
                            case R.string.qrcode_scan:
                                // 扫一扫
                                Intent qrCodeInent = new Intent(activity,
                                        CameraFetureBizActivity.class);
                                activity.startActivity(qrCodeInent);
                                break;
                            case R.string.qrcode_cancel:
                                if (bottomDialog != null)
                                    bottomDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }

                    private void saveToAlbum(View shareQRView) {
                        // 保存到相册
                        saveQrImage(shareQRView);
                    }

                });
    }

    @Override
    public void shareToWechat(View shareQRView) {
        // Created on first share and reused afterwards.
        if (sharedUtil == null) {
            sharedUtil = new SharedUtil(activity);
        }
        AsyncRunner.runAsync(null, new AsyncRunner.AsyncCallback<String>() {
            private Bitmap qrImage;

            @Override
            public void onSuccess(String task) {
                // A capture that failed, or was recycled before delivery, ends in an error toast
                // instead of sharing.
                if (qrImage == null || qrImage.isRecycled()) {
                    Logger.log("GroupQRCodeActivity  shareQrImageToWX() 获取bitmap失败");
                    ToastUtils.showToast(activity, activity.getString(R.string.contact_error_share));
                    return;
                }

                sharedUtil.shareBitmapToWx(activity, false, qrImage);
            }

            @Override
            public void onFail(String task, AbsException e) {
                ToastUtils.showToast(activity, activity.getString(R.string.contact_error_share));
            }

            @Override
            public void doInBackground(String task) throws AbsException {
                // The view is captured in the background step; onSuccess then shares the result.
                qrImage = ImageFileSaver.captureView(shareQRView);
            }
        });

    }

    @Override
    public void shareToContacts(View shareQRView) {
        if (shareQRView == null) {
            return;
        }
        // Stays null when capture or saving fails, which leads to the error toast below.
        File target = null;
        String fileName = imageHolder.generateName(shareUrl + activity.getResources().getConfiguration().orientation);
        String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        String tempFullPath = path + fileName + ".jpg";
        File temp = new File(tempFullPath);
        // Reuses a file saved earlier for the same link and orientation instead of capturing
        // again.
        if (temp.exists()) {
            target = temp;
        } else {
            Bitmap bitmap = ImageFileSaver.captureView(shareQRView);
            if (bitmap != null) {
                String filePath = ImageFileSaver.saveBitmap(fileName, 90, bitmap);
                if (filePath != null) {
                    target = new File(filePath);
                }
                bitmap.recycle();
            }
        }

        if (target != null) {
            Intent intent = new Intent(activity, ForwardingSelectActivity.class);
            // Sends the image file as a stream extra to the forwarding screen. It adds the
            // ext-friend flag and a custom type marking it as a QR share.
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(target));
            intent.putExtra("intent_extra_extfriend", true);
            intent.setType("intent_type_form_share_qrcode");
            activity.startActivity(intent);
        } else {
            Logger.logWithTag("QrCodeShare", ResourceUtils.getString(R.string.share_qr_code_error));
            ToastUtils.showToast(activity, activity.getString(R.string.contact_qrcode_share_fail));
        }
    }

    @Override
    public void start() {
        // Local data and a QR for the full link show first; shortening then runs in the
        // background.
        loadLocalInfo();

        // 后台短链
        shortenUrl(shareUrl);
    }

    private void createQrCode(String shortLink, Bitmap logo) {
        // Width and height are both 180dp converted to pixels; every caller here passes a null
        // logo.
        QRBizHelper.INSTANCE.createQrCode(activity,
                DensityUtil.dip2px(activity, 180.0F),
                DensityUtil.dip2px(activity, 180.0F),
                shortLink,
                logo,
                new BitmapDecodeCallback() {
                    @Override
                    public void onFailure(@NonNull Exception error) {
                        // Failure clears qrBitmap and the QR view. Like success, it still hides
                        // loading and checks the ext profile.
                        qrBitmap = null;
                        view.showQrCode(null);
                        view.hideLoading();
                        loadExtProfile();
                    }

                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        qrBitmap = bitmap;
                        view.showQrCode(qrBitmap);
                        view.hideLoading();
                        // Runs after every QR result, including the one from loadLocalInfo, so the
                        // ext profile can be requested more than once per start.
                        loadExtProfile();
                    }
                });
    }

    private void blurBackground() {
        AsyncRunner.runAsync(null,
                new AsyncRunner.AsyncCallback<Object>() {

                    Bitmap blurred = null;

                    @Override
                    public void doInBackground(Object task) throws AbsException {
                        // Blurs the current QR off the main thread; with no QR, nothing is shown.
                        if (qrBitmap != null) {
                            blurred = ImageBlurUtil.blur(activity, qrBitmap, 24.0F);
                        }
                    }

                    // A blur failure leaves the unblurred QR in place.
                    @Override
                    public void onFail(Object task, AbsException e) {
                    }

                    @Override
                    public void onSuccess(Object task) {
                        if (blurred != null) {
                            view.showQrCode(blurred);
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the card only when the edit screen, started with code 1, returns RESULT_OK with
        // data.
        if (1 == requestCode) {// 刷新名片信息
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    loadPersonInfo();
                }
            }
        }
    }

    @Override
    public void attachView(PersonInfoView view) {
        // Must be set before start(), since every load step calls into the view.
        this.view = view;
    }

}
