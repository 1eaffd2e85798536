/*
 * Drives a QR code share screen by choosing one of three modes from the launch intent: an invite
 * code (company header plus a partner QR code from ExtGroupSwitch), a personal code (a QR of the
 * built invite URL), or a group code (cached group header plus a group QR request). Each mode
 * stores the QR content in qrUrl and renders it through showQrBitmap into the QrCodeView. The
 * save, share and update actions all read that shared qrUrl, and each action reports back through
 * setShareState. setView and setIntent must be called before start, because initData and the
 * request callbacks dereference both.
 */
package qrcode.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.bumptech.glide.i_2;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.QrCodeInfo;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.SharedUtil;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupQrcodeRequest;
import com.dornemex.eas.eclite.message.ShareInfoResponse;
import com.dornemex.eas.eclite.message.UpdateQRCodeRequest;
import com.dornemex.eas.eclite.message.openserver.CompanyInfoRequest;
import com.dornemex.eas.eclite.message.openserver.CompanyInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetRequestHelper;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.WXDoShareRequest;
import com.galvonex.scan.helper.QRBizHelper;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;

import image.ImageFileSaver;
import image.ImageLoader;

import app.util.DensityUtil;
import app.util.DateFormats;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ThumbUtils;
import app.util.ToastUtils;

import async.AsyncRunner;
import callback.ResponseCallback;
import config.AppConstants;
import contact2.GroupQrCodeResult;
import extgroup.ExtGroupSwitch;
import locale.LocaleUtils;
import log.Logger;
import naming.DefaultImageSink;
import naming.ImageSink;
import qrscan.BitmapDecodeCallback;
import qrview.QrCodeView;
import settings.AppSettings2;
import timeutil.TimeUtils;

public class GroupQrCodePresenter implements QrSharePresenter {

    /**
     * Evaluated once, when the presenter is constructed, from the current user's id, network id
     * and ext id. Later changes to those values are not picked up. The string becomes the QR
     * content in personal mode.
     */
    private String inviteUrl = AppConstants.baseUrl + "/invite/views/partner/partner.html?inviterId="
            + Me.get().getUserId() + "&networkId=" + UserPrefs.getNetworkId() + "&yzjfuntion=profile&id=" + Me.get().getExtId();
    private String groupId;
    private String qrUrl;
    private SharedUtil sharedUtil;

    private boolean isFromInvite;
    /**
     * Placeholder only. initData overwrites it from AppSettings2 before fetchPartnerQrCode sends
     * it.
     */
    private String networkId = "1";
    private boolean isFromPerson = false;
    /**
     * Set only in group mode, and only when the group is in the cache, so it stays null otherwise.
     * The share paths branch on this null.
     */
    private Group group;

    FragmentActivity activity;
    private QrCodeView view;
    private Intent intent;
    /**
     * Derives the base file name from qrUrl, so the same QR URL always maps to the same file name.
     * saveQrImage relies on this to spot an image that was already saved.
     */
    ImageSink fileNamer = new DefaultImageSink();

    public GroupQrCodePresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * When the intent is null nothing is shown. When both the invite and person extras are true,
     * invite wins because it is tested first.
     */
    private void initData() {

        networkId = AppSettings2.getInstance().getNetworkId();
        if (intent != null) {
            groupId = intent.getStringExtra("intent_groupId");
            isFromInvite = intent.getBooleanExtra("intent_is_from_invite_qrcode", false);
            isFromPerson = intent.getBooleanExtra("intent_is_from_person_qrcode", false);
            networkId = AppSettings2.getInstance().getNetworkId();

            if (isFromInvite) {
                loadInviteInfo();
                view.setActionLabel(activity.getResources().getString(R.string.qrcode_share_to_wx), 1);
                view.setActionType(4);
            } else if (isFromPerson) {
                showQrCode(inviteUrl);
                view.setActionLabel(activity.getResources().getString(R.string.qrcode_share_to_wx), 1);
                view.setDescription(activity.getResources().getString(R.string.qrcode_myperson_qrcode));
                view.setUserInfo(Me.get().photoUrl, Me.get().name, "");
                view.setActionType(3);
            } else {
                loadGroupInfo(groupId);
            }
        }
    }

    /**
     * The two requests run independently and fill different parts of the view. The company request
     * sets the header, and the partner QR request sets the description and image, so they may
     * complete in either order.
     */
    private void loadInviteInfo() {
        loadCompanyInfo();
        fetchPartnerQrCode();
    }

    private void fetchPartnerQrCode() {
        // Every one of the three callbacks below dismisses this dialog, so no outcome leaves it
        // showing.
        LoadingDialogs.instance().show(activity, activity.getString(R.string.contact_please_wait), true, false);

        ExtGroupSwitch.getInstance().getQrCode(networkId, "4", new ExtGroupSwitch.QrCodeCallback() {
            @Override
            public void onFailure(String errorMsg) {
                LoadingDialogs.instance().dismiss();
                ToastUtils.show(activity, errorMsg);
            }

            @Override
            public void onSuccess(QrCodeInfo qrCodeInfo) {
                LoadingDialogs.instance().dismiss();
                qrUrl = qrCodeInfo.url;
                // The description is set before the URL check, so a response without a URL still
                // shows its text. When the server sends no description, one is built from the
                // timeline.
                if (StringUtils3.isEmpty(qrCodeInfo.description)) {
                    view.setDescription(buildQrDescription(qrCodeInfo.timeline));
                } else {
                    view.setDescription(qrCodeInfo.description);
                }
                if (StringUtils3.isEmpty(qrUrl)) {
                    return;
                }
                showQrBitmap();
            }

            @Override
            public void onEmpty(String msg, String day) {
                LoadingDialogs.instance().dismiss();
            }
        });
    }

    /**
     * Returns an empty string for an empty timeline, and also when date formatting throws, because
     * the exception is swallowed and str keeps its empty start value.
     */
    private String buildQrDescription(String timeline) {
        if (StringUtils3.isEmpty(timeline)) {
            return "";
        }
        String str = "";
        try {
            String showDate = DateFormats.formatDate(timeline);
            str = activity.getResources().getString(R.string.enterprise_qrcode_description, showDate);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * An empty URL is ignored, so any earlier qrUrl and bitmap stay in place.
     */
    private void showQrCode(String url) {
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        this.qrUrl = url;
        showQrBitmap();
    }

    private void showQrBitmap() {
        // Renders a square of 176 dp converted to pixels. On error the view receives null, which
        // clears any earlier image.
        QRBizHelper.INSTANCE.generateQrBitmap(activity, DensityUtil.dipToPx(activity, 176.0F), DensityUtil.dipToPx(activity, 176.0F), qrUrl, null, new BitmapDecodeCallback() {
            @Override
            public void onError(@NonNull Exception e) {
                view.setQrBitmap(null);
            }

            @Override
            public void onBitmap(@NonNull Bitmap bitmap) {
                view.setQrBitmap(bitmap);
            }
        });

    }

    /**
     * The header is updated only when the response succeeds and carries a company contact.
     * Failures change nothing on screen.
     */
    private void loadCompanyInfo() {
        CompanyInfoRequest req = new CompanyInfoRequest();
        req.openEid = Me.get().open_eid;
        CompanyInfoResponse response = new CompanyInfoResponse();

        NetRequestHelper.send(activity, req, response, new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse baseOpenResponse) {
                if (baseOpenResponse.isSuccess()) {
                    CompanyInfoResponse resp = (CompanyInfoResponse) baseOpenResponse;
                    CompanyContact companyContact = resp.companyContact;
                    if (companyContact != null) {
                        String netLogUrl = companyContact.networkPhotoUrl;
                        String typeInfo = activity.getResources().getString(R.string.enterprise_qrcode_type);
                        view.setUserInfo(netLogUrl, resp.companyContact.networkName, typeInfo);
                    }
                }
            }
        });
    }

    private void loadGroupInfo(String groupId) {
        if (StringUtils3.isEmpty(groupId)) {
            return;
        }
        // The header comes from the local cache only. The count is participants plus one, so a
        // group with 4 participants shows "Name (5)". With no participant list it shows "(1)".
        group = Cache.getGroup(groupId);
        if (group != null) {
            String headUrl = ImageLoader.getThumbUrl(group.headerUrl, 180);
            int count = 1;
            if (group.paticipant != null) {
                count += group.paticipant.size();
            }
            view.setUserInfo(headUrl, group.groupName + " (" + count + ")", null);
        }

        // Group ids ending in the wx suffix get the share label with action type 2. All other
        // groups get the save label with action type 1. Both branches then request the QR code.
        if (groupId.endsWith(AppConstants.wxSuffix)) {
            view.setActionLabel(activity.getResources().getString(R.string.qrcode_share_to_wx), 1);
            view.setActionType(2);
            requestGroupQrCode(groupId);
        } else {
            view.setActionLabel(activity.getResources().getString(R.string.qrcode_save), 3);
            view.setActionType(1);
            requestGroupQrCode(groupId);
        }
    }

    @Override
    public void requestSaveQrImage(View view, int type) {
        // Storage permission is asked for first. On grant the save runs; on denial only the share
        // state is reset to 0.
        MediaFileUtils.requestStoragePermissionWithCallbacks(
                activity,
                () -> saveQrImageIfPermitted(view, type),
                this::onSavePermissionDenied
        );
    }

    private void saveQrImageIfPermitted(View view, int type) {
        saveQrImage(view, type);
    }

    private void onSavePermissionDenied() {
        this.view.setShareState(0);
    }


    private void saveQrImage(View view, int type) {
        // Returns before the share state is touched when there is no view to capture or no QR URL
        // to name the file after.
        if (view == null || StringUtils3.isEmpty(qrUrl)) {
            return;
        }
        String filename = fileNamer.buildFileName(qrUrl);
        // The existence check looks for "<filename>.jpg" in the DCIM/Camera folder of external
        // storage. The actual write goes through ImageFileSaver, which returns its own path.
        String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        File file = new File(path + filename + ".jpg");
        // With type 1 and an existing file, the file is rescanned so the gallery lists it, and the
        // user is told it exists instead of it being written again. Any other type always captures
        // and writes a fresh copy.
        if (file.exists() && type == 1) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            MediaFileUtils.scanMediaFile(file.getAbsolutePath());
            String msg = ResourceUtils.getString(R.string.contact_picture_exist);
            ToastUtils.show(activity, msg);
        } else {
            Bitmap bitmap = ImageFileSaver.captureView(view);
            if (bitmap == null) {
                String msg = ResourceUtils.getString(R.string.contact_picture_save_fail);
                ToastUtils.show(activity, msg);
            } else {
                // Saves at JPEG quality 90. An empty returned path counts as failure, and only a
                // successful save gets EXIF date metadata.
                String savePath = ImageFileSaver.saveBitmapToFile(filename, 90, bitmap);
                if (StringUtils3.isEmpty(savePath)) {
                    String msg = ResourceUtils.getString(R.string.contact_picture_save_fail);
                    ToastUtils.show(activity, msg);
                } else {
                    String msg = ResourceUtils.getString(R.string.contact_picture_save_success);
                    ToastUtils.show(activity, msg);
                    MediaFileUtils.writeExifDate(savePath);
                }
                // The captured bitmap is recycled whatever the save result, so it must not be used
                // after this point.
                bitmap.recycle();
            }
        }

        // Reached on every path past the early return, so the view leaves its busy share state.
        this.view.setShareState(0);
    }

    @Override
    public void requestShareQrImage(View view, int type) {
        MediaFileUtils.requestStoragePermissionWithCallbacks(
                activity,
                () -> shareQrImageIfPermitted(view, type),
                this::onSharePermissionDenied
        );
    }

    private void shareQrImageIfPermitted(View view, int type) {
        shareQrImage(view, type);
    }

    private void onSharePermissionDenied() {
        this.view.setShareState(0);
    }

    private void shareQrImage(View view, int type) {
        if (view == null) {
            return;
        }
        String filename = fileNamer.buildFileName(qrUrl);
        String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        // The type is appended to the name, so filename "abc" with type 2 looks for "abc2.jpg". If
        // that file is missing, a new capture is saved and its returned path is used.
        File file = new File(path + filename + type + ".jpg");
        if (!file.exists()) {
            Bitmap bitmap = ImageFileSaver.captureView(view);
            if (bitmap != null) {
                String savePath = ImageFileSaver.saveBitmapToFile(filename, 90, bitmap);
                if (savePath == null) {
                    // A null file makes the code below show the failure toast instead of opening
                    // the forward screen.
                    file = null;
                } else {
                    file = new File(savePath);
                }
                bitmap.recycle();
            } else {
                file = null;
            }
        }

        // The share state is reset before the activity launches, so the view is released on both
        // the success and the failure branch.
        this.view.setShareState(0);
        if (file != null) {
            Intent intent = new Intent(activity, ForwardingSelectActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // A group that is not external is flagged as a group QR forward, with extfriend false.
            // An external group, or no group at all (invite and personal modes), sets extfriend
            // true.
            if (group != null) {
                if (!group.isExtGroup()) {
                    intent.putExtra("forward_group_qrcode", true);
                    intent.putExtra("intent_extra_extfriend", false);
                } else {
                    intent.putExtra("intent_extra_extfriend", true);
                }
            } else {
                intent.putExtra("intent_extra_extfriend", true);
            }
            intent.putExtra("is_show_multi_forwarding", false);
            intent.setType("intent_type_form_share_qrcode");
            activity.startActivity(intent);
        } else {
            String msg = ResourceUtils.getString(R.string.share_qr_code_error);
            Logger.info("QrCodeShare", msg);
            msg = ResourceUtils.getString(R.string.contact_share_qrcode_fail);
            ToastUtils.show(activity, msg);
        }
    }

    /**
     * Sends the shared page URL to the server after a web page share. Both the result and any
     * failure are only logged.
     */
    private void doWxShare(String url) {
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        WXDoShareRequest request = new WXDoShareRequest(new Response.ResponseListener<Void>() {

            @Override
            protected void onFailure(NetworkException exception) {
                Logger.info("getactiveAccount", "false==" + exception.getErrorMessage());
            }

            @Override
            protected void onSuccess(Void s) {
                Logger.info("getactiveAccount", "success");
            }
        });

        request.setUrl(url);
        NetManager.getInstance().sendRequest(request);
    }

    // Splits the QR hint text into its validity part and the part in brackets
    @Override
    public String[] parseQrText(String mString) {
        // Returns null for empty input. Otherwise it returns a two-slot array in which any part
        // that is not found stays null. A thrown exception returns whatever was filled so far.
        String qrcodeid = null;
        String qrcodecontent = null;
        if (StringUtils3.isEmpty(mString)) {
            return null;
        }
        String str[] = new String[2];
        try {
            if (LocaleUtils.isChinese()) {
                int indexBegin = mString.indexOf(ResourceUtils.getString(R.string.contact_qrcode_url));
                int indexEnd = mString.indexOf(ResourceUtils.getString(R.string.contact_day));
                if (indexBegin != -1 && indexEnd != -1) {
                    // Starts 3 characters after the start of the link marker. The end bound
                    // indexEnd + 1 keeps the first character of the day marker in the result.
                    indexBegin = indexBegin + 3;
                    qrcodeid = mString.substring(indexBegin, indexEnd + 1);
                    if (!StringUtils3.isEmpty(qrcodeid)) {
                        str[0] = qrcodeid;
                    }
                }
                indexBegin = mString.indexOf("(");
                indexEnd = mString.indexOf(")");
                if (indexEnd != -1 && indexBegin != -1) {
                    qrcodecontent = mString.substring(indexBegin + 1, indexEnd - 1);
                    if (!StringUtils3.isEmpty(qrcodecontent)) {
                        str[1] = qrcodecontent;
                    }
                }

                // Full-width brackets are checked after ASCII ones, so in Chinese text they
                // replace an ASCII-bracket result.
                indexBegin = mString.indexOf("（");
                indexEnd = mString.indexOf("）");
                if (indexEnd != -1 && indexBegin != -1) {
                    qrcodecontent = mString.substring(indexBegin + 1, indexEnd);
                    if (!StringUtils3.isEmpty(qrcodecontent)) {
                        str[1] = qrcodecontent;
                    }
                }
            } else {
                // Takes the text between the end of the first "for" and the first "(". For
                // example, "Valid for 7 days (until noon)" gives " 7 days ", with its spaces kept.
                int indexBegin = mString.indexOf("for");
                int indexEnd = mString.indexOf("(");
                if (indexBegin != -1 && indexEnd != -1) {
                    indexBegin = indexBegin + 3;
                    qrcodeid = mString.substring(indexBegin, indexEnd);
                    if (!StringUtils3.isEmpty(qrcodeid)) {
                        str[0] = qrcodeid;
                    }
                }
                indexBegin = mString.indexOf("(");
                indexEnd = mString.indexOf(")");
                if (indexEnd != -1 && indexBegin != -1) {
                    qrcodecontent = mString.substring(indexBegin + 1, indexEnd);
                    if (!StringUtils3.isEmpty(qrcodecontent)) {
                        str[1] = qrcodecontent;
                    }
                }
            }
            // Runs for either locale and overwrites slot 1 whenever ASCII parentheses are present.
            // For example, "Valid for 7 days (until noon)" gives "until noon".
            int indexBegin = mString.indexOf("(");
            int indexEnd = mString.indexOf(")");
            if (indexEnd != -1 && indexBegin != -1) {
                qrcodecontent = mString.substring(indexBegin + 1, indexEnd);
                if (!StringUtils3.isEmpty(qrcodecontent)) {
                    str[1] = qrcodecontent;
                }
            }
        } catch (Exception e) {
        }

        return str;
    }

    @Override
    public void updateQrCode(String id, final int type) {
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }
        if (StringUtils3.isEmpty(qrUrl)) {
            view.setShareState(type);
            return;
        }
        // value of the "qrcode" query parameter of the QR url
        String sessionId = "";
        // Takes the value of the qrcode query parameter: "…?qrcode=ab12&t=1" gives "ab12". Without
        // the parameter, sessionId stays empty and is sent as such.
        String[] split = qrUrl.split("qrcode=", 2);
        if (split.length >= 2) {
            sessionId = qrUrl.split("qrcode=")[1].split("&", 2)[0];
        }
        NetManager.getInstance().sendRequest(new UpdateQRCodeRequest(id, sessionId, type, new Response.ResponseListener<String>() {
            @Override
            protected void onFailure(NetworkException exception) {
                // Failure reports type + 1 to the view, while success reports type itself.
                view.setShareState(type + 1);
                Toast.makeText(activity, exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String s) {
                view.setShareState(type);
            }
        }));
    }

    @Override
    public void shareQrImageTo(View view, int shareType) {
        // Without a QR URL there is nothing to share, so the view is reset and nothing is sent.
        if (qrUrl == null) {
            this.view.setShareState(0);
            return;
        }
        if (sharedUtil == null) {
            sharedUtil = new SharedUtil(activity);
        }
        // Share type 0 captures the view on a background thread and shares that bitmap. Any other
        // type fetches the group's share info and shares it as a web page.
        if (shareType == 0) {
            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                Bitmap bitmap;

                @Override
                public void doInBackground(String data) throws AbsException {
                    bitmap = ImageFileSaver.captureView(view);
                }


                @Override
                public void onPostExecute(String data) {
                    // A null or already recycled capture is reported as a failed share. Either way
                    // the share state is then reset.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sharedUtil.shareBitmapToWeChat(activity, false, bitmap);
                    } else {
                        Logger.error("GroupQRCodeActivity  shareQrImageToWX() 获取bitmap失败");
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.share_failed_im));
                    }
                    GroupQrCodePresenter.this.view.setShareState(0);
                }

                @Override
                public void onError(String data, AbsException e) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.share_failed_im));
                }
            });
        } else {
            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                ShareInfoResponse shareInfo = new ShareInfoResponse();

                @Override
                public void doInBackground(String data) throws AbsException {
                    // With no group id, no request is sent and shareInfo keeps its initial state.
                    if (StringUtils3.isEmpty(groupId)) {
                        return;
                    }
                    GroupInfoRequest request = new GroupInfoRequest();
                    request.groupId = groupId;
                    request.extId = Me.get().getExtId();
                    NetSender.send(request, shareInfo);
                }

                @Override
                public void onError(String data, AbsException e) {
                }

                @Override
                public void onPostExecute(String data) {
                    // The page is shared and doWxShare is called only when the share info request
                    // succeeded. The thumbnail comes from the group header when the group is
                    // known, and from the app icon otherwise.
                    if (shareInfo != null && shareInfo.isSuccess()) {
                        if (group != null) {
                            loadThumbAndShare(shareInfo, group.headerUrl);
                        } else {
                            shareWebPage(shareInfo, null);
                        }
                        doWxShare(shareInfo.url);
                    }
                }
            });
        }
    }

    /**
     * Uses the locally cached header image when one exists. Otherwise it downloads the image in
     * the background before sharing.
     */
    private void loadThumbAndShare(final ShareInfoResponse info, final String url) {
        if (sharedUtil == null) {
            sharedUtil = new SharedUtil(activity);
        }
        File localFile = ImageLoader.getLocalFile(url);
        if (localFile == null) {
            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {

                private File downloaded = null;

                @Override
                public void doInBackground(String data) throws AbsException {
                    try {
                        // If this call throws, downloaded stays null, and shareWebPage then falls
                        // back to the app icon as the thumbnail.
                        downloaded = (File) i_2.A(activity).y(url).g0(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String data, AbsException e) {
                }

                @Override
                public void onPostExecute(String data) {
                    shareWebPage(info, downloaded);
                }
            });
        } else {
            shareWebPage(info, localFile);
        }
    }

    private void shareWebPage(final ShareInfoResponse info, File file) {
        ShareParams shareParams = new ShareParams();
        shareParams.shareTarget = 2;
        shareParams.isShareToFriendCircle = false;
        shareParams.shareType = 3;
        shareParams.shareUrl = info.url;
        shareParams.shareTitle = info.title;
        shareParams.shareContent = info.content;

        // A file that fails to decode leaves thumbData unset. The app icon is used only when no
        // file was given at all.
        if (file != null) {
            Bitmap realBitmap = BitmapFactory.decodeFile(file.getPath());
            if (realBitmap != null) {
                shareParams.thumbData = ThumbUtils.compressThumb(realBitmap, true);
            }
        } else {
            Bitmap realBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon);
            if (realBitmap != null) {
                shareParams.thumbData = ThumbUtils.compressThumb(realBitmap, true);
            }
        }
        sharedUtil.share(shareParams);
    }

    /**
     * Fetches the group's QR URL and validity. The result feeds the same qrUrl and showQrBitmap
     * path as the other modes.
     */
    public void requestGroupQrCode(String groupId) {
        if (StringUtils3.isEmpty(groupId)) {
            return;
        }
        GroupQrcodeRequest request = new GroupQrcodeRequest(groupId, Me.get().getExtId(),
                new Response.ResponseListener<GroupQrCodeResult>() {
                    @Override
                    protected void onSuccess(GroupQrCodeResult data) {
                        qrUrl = data.getUrl();
                        String str;
                        int days = -1;
                        // A validity of 0 or less shows the server's own description with days set
                        // to -1. A positive validity builds the text from the day count plus the
                        // expiry month and day.
                        if (data.getValidDays() <= 0) {
                            str = data.getDesc();
                        } else {
                            days = 1;
                            // Characters 5–7 and 8–10 of the formatted expiry are parsed as
                            // integers. For a string shaped like yyyy-MM-dd this picks MM and dd,
                            // so "03" becomes 3.
                            str = ResourceUtils.getString(R.string.enterprise_qrcode_description3
                                    , data.getValidDays()
                                    , Integer.parseInt(TimeUtils.formatDateTime(data.getExpireTime()).substring(5, 7))
                                    , Integer.parseInt(TimeUtils.formatDateTime(data.getExpireTime()).substring(8, 10)));
                        }

                        // Validity is shown before the URL check, so the text appears even when no
                        // QR image can be drawn.
                        view.showValidity(str, days);

                        if (StringUtils3.isEmpty(qrUrl)) {
                            return;
                        }
                        showQrBitmap();
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        ToastUtils.show(activity, exception.getErrorMessage());
                    }
                });

        NetManager.getInstance().sendRequest(request);
    }

    @Override
    public void setView(QrCodeView view) {
        this.view = view;
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void start() {
        initData();
    }
}
