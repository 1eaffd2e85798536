/*
 * Routes a ShareParams request to one channel, chosen by shareTarget: QQ, a WeChat chat or
 * Moments, SMS, a helper view, a colleague-share web page, or a forwarding picker for light apps.
 * Each WeChat path fills one WXMediaMessage and one SendMessageToWX.Req, then hands both to
 * sendToWeChat. Some paths send only after a background thumbnail or image load has finished. The
 * QQ and WeChat SDK handles are created lazily by initQQ and initWeChat, and the WeChat handle is
 * static, so every instance shares it. The activity field is set only when the constructor
 * receives an Activity, and the share paths read strings and start screens through it.
 */
package com.melvenix.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.galvonex.checkin.request.DAttendSharedImgRequest;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import async.AsyncRunner;

import app.util.Base64Codec;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.util.StringUtils3;
import app.util.ThumbUtils;
import app.util.ToastUtils;
import app.util.WeiboShareHelper;
import app.util.WpsHelper;


import image.ImageFileSaver;
import image.ImageLoader;

import log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SharedUtil {
    /**
     * Side length in pixels of the square thumbnails built for WeChat, and the long side of the
     * aspect-kept thumbnail in shareBitmapToWeChat.
     */
    private final int thumbSize = 150;

    /**
     * Set only when the constructor gets an Activity; toasts, string lookups and startActivity
     * calls in the share paths all go through it, so callers need an Activity-backed instance.
     */
    private Activity activity;
    private Tencent tencent;
    private QQShare qqShare;
    /**
     * Static, so one registered WeChat API handle is shared by all SharedUtil instances;
     * initWeChat builds it on first use and later calls reuse it.
     */
    private static IWXAPI wxApi;

    /**
     * Last step of the shareToWeChat paths: it attaches msg to req and picks the Moments timeline
     * when isShareToFriendCircle is set, otherwise a chat session. wxApi is read directly, so
     * initWeChat must already have run.
     */
    private void sendToWeChat(WXMediaMessage msg, SendMessageToWX.Req req, ShareParams shareParams, String shareStatisticsType) {
        req.message = msg;

        if (shareParams.isShareToFriendCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        wxApi.sendReq(req);
    }

    /**
     * 获取唯一的id,要求字符串格式、要求不为空
     */
    public static String makeUniqueId(String modelId) {
        // A null or empty id yields only the current milliseconds; otherwise "abc" becomes "abc-"
        // followed by the milliseconds.
        if (TextUtils.isEmpty(modelId)) return String.valueOf(System.currentTimeMillis());
        return modelId + "-" + System.currentTimeMillis();
    }

    /**
     * 移除掉id中的时间后缀
     */
    public static String removeTimestampSuffix(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return "";
        // Splits on every hyphen and keeps the first piece, so "a-b-123" returns "a", and an id
        // with no hyphen comes back unchanged.
        String[] ids = uniqueId.split("-");
        if (ids != null && ids.length > 1) return ids[0];
        return uniqueId;
    }

    /**
     * Calls the QQ SDK on a new thread with a listener whose four callbacks have empty bodies, so
     * completion, errors and cancels produce no reaction here; qqShare must already be set by
     * initQQ.
     */
    private void sendQQShare(final Bundle params, final int method) {
        final IUiListener listener = new IUiListener() {
            @Override
            public void onWarning(int code) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onComplete(Object val) {
            }

            @Override
            public void onCancel() {
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                qqShare.shareToQQ(activity, params, listener);
            }
        }).start();
    }

    /**
     * Text shares (type 1) return early. Image (type 2) and webpage (type 3) shares fill the
     * bundle, and any other type is sent with only the extra int flag set.
     */
    private void shareToQQ(ShareParams shareParams) {
        if (shareParams == null) return;
        // text sharing is not supported by QQ
        if (shareParams.shareType == 1) return;

        // The check uses the package name, so a missing QQ app shows a toast instead of reaching
        // the SDK.
        if (!ResourceUtils.isPackageInstalled("com.tencent.mobileqq")) {
            ToastUtils.show(ResourceUtils.getContext(), activity.getString(R.string.toast_53));
            return;
        }

        initQQ(activity);

        Bundle bundle = new Bundle();
        switch (shareParams.shareType) {
            case 1:
                break;
            case 2:
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                // For image shares, sharePhotoUrl is passed as a local image path.
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareParams.sharePhotoUrl);
                break;
            case 3:
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 1);
                bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareParams.shareTitle);
                // The summary is shareContent cut down by a regex taken from a string resource;
                // when nothing matches, extractByPattern returns the full content.
                bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, extractByPattern(shareParams.shareContent, activity.getString(R.string.invite_ling_qq_fixed)));
                // The target URL key is left out when shareUrl is null, while the icon URL is put
                // even when null.
                if (shareParams.shareUrl != null) {
                    bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareParams.shareUrl);
                }
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareParams.shareIconUrl);
                break;
            default:
                break;
        }
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
        sendQQShare(bundle, shareParams.shareStatisticsType);
    }

    /**
     * Returns the first non-empty group 1 found across successive matches, else source unchanged;
     * for example, source "x [ab] y" with pattern "\[(\w+)\]" gives "ab". The pattern needs at
     * least one capture group, because m.group(1) throws IndexOutOfBoundsException without it.
     */
    private String extractByPattern(String source, String pattern) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(pattern)) return source;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        String shareContentChanged = null;
        while (m.find()) {
            if (!TextUtils.isEmpty(m.group(1))) {
                shareContentChanged = m.group(1);
                break;
            }
        }
        if (TextUtils.isEmpty(shareContentChanged)) shareContentChanged = source;
        return shareContentChanged;
    }

    /**
     * Opens the SMS composer through a SENDTO intent with an empty smsto: recipient. Webpage
     * shares (type 3) send the bracketed title, the content and the URL on CRLF-separated lines;
     * every other type sends the raw content.
     */
    private void shareBySms(ShareParams shareParams) {
        if (shareParams == null) return;
        String sms_body = shareParams.shareContent;
        if (shareParams.shareType == 3) {
            sms_body = "【" + shareParams.shareTitle + "】" + "\r\n" + shareParams.shareContent + "\r\n" + shareParams.shareUrl;
        }
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", sms_body);
        activity.startActivity(intent);
    }

    /**
     * Builds the WeChat message by shareType: 1 is text, 2 and 4 are images, 3 is a webpage, and
     * any other type sends an empty message. Branches that finish in an async callback send from
     * that callback and return early; the synchronous ones break to the send at the end. The
     * transaction is the caller's shareParams.transaction when set, else a fresh makeTransaction
     * value.
     */
    private void shareToWeChat(final ShareParams shareParams, final String shareStatisticsType) {
        if (shareParams == null) return;
        if (!ResourceUtils.isPackageInstalled("com.tencent.mm")) {
            ToastUtils.show(ResourceUtils.getContext(), activity.getString(R.string.toast_54));
            return;
        }
        initWeChat(activity);
        final WXMediaMessage msg = new WXMediaMessage();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage.IMediaObject mediaObject = null;
        int type = shareParams.shareType;
        switch (type) {
            // text
            case 1:
                mediaObject = new WXTextObject();
                if (TextUtils.isEmpty(shareParams.transaction)) {
                    req.transaction = makeTransaction("text");
                } else {
                    req.transaction = shareParams.transaction;
                }
                ((WXTextObject) mediaObject).text = ShareParams.getContentWithUrl(shareParams);
                msg.mediaObject = mediaObject;
                msg.description = ShareParams.getContentWithUrl(shareParams);
                break;
            // photo and emoji
            case 2:
            case 4:
                if (TextUtils.isEmpty(shareParams.transaction)) {
                    req.transaction = makeTransaction("img");
                } else {
                    req.transaction = shareParams.transaction;
                }

                // An http(s) photo URL is downloaded, a non-empty local path is read from disk,
                // and with no path the caller's in-memory bitmap is used.
                final String photoUrl = shareParams.sharePhotoUrl;
                if (photoUrl != null && !StringUtils3.isEmpty(photoUrl)) {
                    if (photoUrl.toLowerCase().startsWith("http://") || photoUrl.toLowerCase().startsWith("https://")) {
                        // The download runs in doInBackground and onSuccess does the send, so the
                        // outer method returns right after scheduling.
                        AsyncRunner.runAsync(null, new AsyncRunner.AsyncCallback<Void>() {
                            private Bitmap bitmap;
                            private String errorMessage;

                            @Override
                            public void onError(Void host, AbsException e) {
                                // Shows errorMessage when doInBackground set one, else a generic
                                // toast. A failed response throws before errorMessage is assigned,
                                // so that case gets the generic text.
                                Activity activity = SharedUtil.this.activity;
                                String msg = this.errorMessage;
                                if (msg == null) msg = ResourceUtils.getString(R.string.toast_88);
                                ToastUtils.show(activity, msg);
                                Logger.logError(e.getMessage());
                            }

                            @Override
                            public void onSuccess(Void host) {
                                // The 150x150 scaled copy becomes the thumbnail and the full
                                // bitmap is the image payload; a null or recycled bitmap sends
                                // nothing.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    Bitmap result = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
                                    msg.thumbData = Base64Encoder.encodeBitmap(result);
                                    msg.mediaObject = new WXImageObject(bitmap);
                                    sendToWeChat(msg, req, shareParams, shareStatisticsType);
                                }
                            }

                            @Override
                            public void doInBackground(Void host) throws AbsException {
                                DAttendSharedImgRequest request = new DAttendSharedImgRequest(photoUrl, null);
                                Response response = NetManager.getInstance().performRequest(request);
                                if (!response.isSuccess()) {
                                    throw new AbsException(ResourceUtils.getString(R.string.ext_582), response.getError());
                                }

                                try {
                                    // A result that is not a Bitmap fails the cast and lands in
                                    // the generic Exception catch. OutOfMemoryError needs its own
                                    // catch because it is an Error, not an Exception.
                                    bitmap = (Bitmap) response.getResult();
                                } catch (OutOfMemoryError e) {
                                    errorMessage = ResourceUtils.getString(R.string.ext_583);
                                    throw new AbsException(errorMessage);
                                } catch (Exception e) {
                                    errorMessage = ResourceUtils.getString(R.string.ext_582);
                                    throw new AbsException(errorMessage, e);
                                }
                                // A successful response with a null result is reported with its
                                // own message rather than the generic failure text.
                                if (bitmap == null) {
                                    errorMessage = ResourceUtils.getString(R.string.ext_584);
                                    throw new AbsException(errorMessage);
                                }
                            }
                        });
                        return;
                    }

                    if (StringUtils3.isEmpty(photoUrl) && shareParams.thumbData != null && shareParams.thumbData.length > 0) {
                        byte[] thumbBuf = shareParams.thumbData;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(thumbBuf, 0, thumbBuf.length);
                        if (null != bitmap && !bitmap.isRecycled()) {
                            msg.thumbData =
                                    Base64Encoder.encodeBitmap(Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true));
                            msg.mediaObject = new WXImageObject(bitmap);
                            sendToWeChat(msg, req, shareParams, shareStatisticsType);
                        }
                    } else {
                        // A missing local file aborts with a toast before any media object is set.
                        if (!(new File(photoUrl)).exists()) {
                            ToastUtils.show(ResourceUtils.getContext(), activity.getString(R.string.toast_55));
                            return;
                        }
                        mediaObject = new WXImageObject();
                        ((WXImageObject) mediaObject).setImagePath(photoUrl);
                        msg.mediaObject = mediaObject;

                        Bitmap bmp = BitmapFactory.decodeFile(photoUrl);
                        if (null != bmp && !bmp.isRecycled()) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap
                                    (bmp, thumbSize, thumbSize, true);
                            bmp.recycle();
                            // This branch encodes its thumbnail through ThumbUtils, while the
                            // other image branches use Base64Encoder.encodeBitmap.
                            msg.thumbData = ThumbUtils.toThumbBytes(thumbBmp, true);
                        }
                    }
                } else {
                    // With no path, the caller's bitmap is scaled for the thumbnail and used as
                    // the payload; this branch does not recycle it.
                    Bitmap bitmap = shareParams.bitmap;
                    if (null == bitmap) {
                        ToastUtils.show(ResourceUtils.getContext(), activity.getString(R.string.toast_55));
                        return;
                    }
                    msg.thumbData =
                            Base64Encoder.encodeBitmap(Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true));
                    msg.mediaObject = new WXImageObject(bitmap);
                }
                // The synchronous image branches reach the send at the end of the method from
                // here.
                break;
            // webpage
            case 3:
                // The thumbnail comes from raw thumbData bytes first, then from a remote icon URL,
                // and is otherwise omitted.
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = shareParams.shareUrl;
                msg.mediaObject = mediaObject;

                msg.title = shareParams.shareTitle;
                msg.description = shareParams.shareContent;
                byte[] thumbData = shareParams.thumbData;
                if (null != thumbData && thumbData.length > 0) {
                    // Decoding and scaling run on the computation scheduler and the send runs on
                    // the main thread after onNext. A bytes array that fails to decode still
                    // sends, just without a thumbnail.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(
                                    shareParams.thumbData, 0, shareParams.thumbData.length);
                            if (null != bitmap && !bitmap.isRecycled()) {
                                Bitmap result = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
                                msg.thumbData = Base64Encoder.encodeBitmap(result);
                            }
                            e.onNext("");
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    if (TextUtils.isEmpty(shareParams.transaction)) {
                                        req.transaction = makeTransaction("web");
                                    } else {
                                        req.transaction = shareParams.transaction;
                                    }
                                    sendToWeChat(msg, req, shareParams, shareStatisticsType);
                                }
                            });
                    return;
                } else if (shareParams.shareIconUrl != null) {
                    // The icon loads asynchronously. A null or recycled result, or a load error,
                    // falls back to the app's square icon, and the share is sent in every case.
                    ImageLoader.load(shareParams.shareIconUrl, new ImageLoader.LoadCallback() {
                        Bitmap loadedBitmap = null;

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            loadedBitmap = bitmap;
                            if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
                                // setThumbImage turns the bitmap into the message's thumbData.
                                msg.setThumbImage(loadedBitmap);
                            } else {
                                loadedBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon_square);
                                if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
                                    msg.setThumbImage(loadedBitmap);
                                }
                            }
                            if (TextUtils.isEmpty(shareParams.transaction)) {
                                req.transaction = makeTransaction("web");
                            } else {
                                req.transaction = shareParams.transaction;
                            }
                            sendToWeChat(msg, req, shareParams, shareStatisticsType);
                        }

                        @Override
                        public void onError(String url) {
                            loadedBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon_square);
                            if (null != loadedBitmap && !loadedBitmap.isRecycled()) {
                                msg.setThumbImage(loadedBitmap);
                            }
                            if (TextUtils.isEmpty(shareParams.transaction)) {
                                req.transaction = makeTransaction("web");
                            } else {
                                req.transaction = shareParams.transaction;
                            }
                            sendToWeChat(msg, req, shareParams, shareStatisticsType);
                        }
                    });
                    return;
                } else {
                    // With no thumbnail source at all, the webpage is sent at once.
                    if (TextUtils.isEmpty(shareParams.transaction)) {
                        req.transaction = makeTransaction("web");
                    } else {
                        req.transaction = shareParams.transaction;
                    }
                    sendToWeChat(msg, req, shareParams, shareStatisticsType);
                    return;
                }
            default:
                // Unknown share types send a message with no media object.
                sendToWeChat(msg, req, shareParams, shareStatisticsType);
                return;
        }
        sendToWeChat(msg, req, shareParams, shareStatisticsType);
    }

    /**
     * Fills req in place with the transaction, the message and a chat-session scene. It returns
     * that same message so the caller can add a thumbnail before sending; mini programs are only
     * shared to a session here, never to Moments.
     */
    private WXMediaMessage buildMiniProgramMessage(SendMessageToWX.Req req,
                                                   String appWebUrl,
                                                   int programType, String mpUserName,
                                                   String path, String title, String description,
                                                   boolean withShareTicket) {
        //小程序消息对象
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = appWebUrl;//低版本微信，点击打开网页地址（消息对象的链接地址）

        // 正式版:0，测试版:1，体验版:2，其他值按正式版处理
        if (programType >= 0 && programType <= 2) {
            miniProgramObject.miniprogramType = programType;
        } else {
            miniProgramObject.miniprogramType = 0;
        }
        miniProgramObject.userName = mpUserName;// 小程序原始id
        miniProgramObject.path = path;//小程序页面路径
        miniProgramObject.withShareTicket = withShareTicket;

        WXMediaMessage miniProgramMessage = new WXMediaMessage(miniProgramObject);
        miniProgramMessage.title = title;// 小程序消息title
        miniProgramMessage.description = description;// 小程序消息desc

        // The transaction is "MiniProgram" followed by the current milliseconds.
        String transaction = makeTransaction("MiniProgram");
        req.transaction = transaction;
        req.message = miniProgramMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        return miniProgramMessage;
    }

    /**
     * Returns the transaction id at once, before the send, so a caller can match it against a
     * later WeChat response. The thumbnail is prepared on a computation thread and the request
     * goes out on the main thread only after onNext. thumbImageData must be non-null, since
     * startsWith is called on it inside the stream.
     */
    @SuppressLint("CheckResult")
    public String shareMiniProgram(String appWebUrl, int programType, String mpUserName, String path, String title, String description,
                                   String thumbImageData, boolean withShareTicket) {
        //分享消息
        initWeChat(activity);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        WXMediaMessage miniProgramMessage = buildMiniProgramMessage(req, appWebUrl, programType,
                mpUserName, path, title, description, withShareTicket);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String imageData = thumbImageData;
                // Strips a data-URI prefix: "data:image/png;base64,AAAA" becomes "AAAA", and plain
                // base64 passes through unchanged.
                if (imageData.startsWith("data:") && imageData.split("base64,").length > 1) {
                    imageData = imageData.split("base64,")[1];
                }
                byte[] thumbBytes = Base64.decode(imageData, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
                if (null != bitmap && !bitmap.isRecycled()) {
                    // 128 * 1024 is 131072 bytes. Larger decoded input is recompressed, while
                    // smaller input goes through setThumbImage.
                    if (thumbBytes.length > 128 * 1024) {
                        byte[] compressedBytes = ImageFileSaver.compressBitmapToLimit(bitmap, 128);
                        if (compressedBytes == null) {
                            // When compressBitmapToLimit returns null, a copy sampled to about
                            // 800x800 is JPEG-encoded at quality 85. If that is still over 131072
                            // bytes, the stream ends without onNext, so nothing is sent.
                            Bitmap compress = ImageFileSaver.decodeSampledBitmap(thumbBytes, 800, 800);
                            if (compress != null) {
                                try {
                                    ByteArrayOutputStream result_image_buf = new ByteArrayOutputStream();
                                    compress.compress(Bitmap.CompressFormat.JPEG, 85, result_image_buf);
                                    compressedBytes = result_image_buf.toByteArray();
                                    if (compressedBytes.length > 128 * 1024) {
                                        e.onError(null);
                                        e.onComplete();
                                        return;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        // When sampling returns null or compress throws, compressedBytes stays
                        // null and the message goes without a thumbnail.
                        miniProgramMessage.thumbData = compressedBytes;
                    } else {
                        miniProgramMessage.setThumbImage(bitmap);
                    }
                }
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        wxApi.sendReq(req);
                    }
                });
        return req.transaction;
    }

    /**
     * The install check goes through the SDK here, unlike the package-name checks in the share
     * paths. The method returns true once the request is handed off, without waiting for any
     * result.
     */
    public boolean launchMiniProgram(int programType, String mpUserName, String path) {
        initWeChat(activity);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(ResourceUtils.getContext(), activity.getString(R.string.toast_56));
            return false;
        }
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        // Same 0 to 2 range rule as buildMiniProgramMessage; any other value uses 0.
        if (programType >= 0 && programType <= 2) {
            launchMiniProgramReq.miniprogramType = programType;
        } else {
            launchMiniProgramReq.miniprogramType = 0;
        }
        launchMiniProgramReq.userName = mpUserName;// 填小程序原始id
        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (!TextUtils.isEmpty(path)) {
            launchMiniProgramReq.path = path;
        }
        wxApi.sendReq(launchMiniProgramReq);
        return true;
    }

    /**
     * Created once per SharedUtil instance, keyed on qqShare being null; unlike wxApi, these
     * fields are per instance.
     */
    private void initQQ(Context context) {
        if (qqShare == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            qqShare = new QQShare(context, tencent.getQQToken());
        }
    }

    /**
     * Built and registered once for the class; later calls with a different Context reuse the
     * first handle.
     */
    private void initWeChat(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }


    /**
     * A non-Activity Context is accepted but leaves activity null.
     */
    public SharedUtil(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Keeps the aspect ratio with the long side at thumbSize: a 600x300 bitmap gives 150x75
     * (300/600*150), and a 300x600 one gives 75x150. Square bitmaps take the else branch and
     * become 150x150. The WXImageObject is built from bmp before bmp is recycled, so the caller
     * must not use bmp after this call.
     */
    public void shareBitmapToWeChat(Context context, boolean isTimeLine, Bitmap bmp) {
        initWeChat(context);
        WXImageObject imgObj = new WXImageObject(bmp);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = null;
        if (bmp.getWidth() > bmp.getHeight()) {
            int thumbHeight = (int) (bmp.getHeight() * 1.0f / bmp.getWidth() * thumbSize);
            thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbHeight, true);
        } else {
            int thumbWidth = (int) (bmp.getWidth() * 1.0f / bmp.getHeight() * thumbSize);
            thumbBmp = Bitmap.createScaledBitmap
                    (bmp, thumbWidth, thumbSize, true);
        }
        bmp.recycle();
        msg.thumbData = ThumbUtils.toThumbBytes(thumbBmp, true);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("img");
        req.message = msg;
        // isTimeLine picks Moments; otherwise the image goes to a chat session.
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Unknown targets do nothing. Target 7 sets isShareToFriendCircle on the caller's object
     * before delegating, while target 2 keeps whatever flag the caller set, so target 2 with the
     * flag already true also posts to Moments.
     */
    public void dispatchShare(ShareParams shareParams, String shareStatisticsType) {
        if (shareParams == null) return;
        int shareTarget = shareParams.shareTarget;
        switch (shareTarget) {
            case 1: // QQ
                shareToQQ(shareParams);
                break;
            case 2: // WeChat
                shareToWeChat(shareParams, shareStatisticsType);
                break;
            case 3: // custom view
                shareByCustomView(shareParams);
                break;
            case 4: // SMS
                shareBySms(shareParams);
                break;
            case 5: // work chat
                shareRecMessage(shareParams);
                break;
            case 6: // light app
                shareToLightApp(shareParams);
                break;
            case 7: // WeChat moments
                shareParams.isShareToFriendCircle = true;
                shareToWeChatMoments(shareParams);
                break;
            default:
                break;
        }
    }

    /**
     * Prefix and current milliseconds with no separator, for example "img" followed by the millis;
     * a null prefix yields just the millis.
     */
    public static String makeTransaction(String str) {
        if (str == null) return String.valueOf(System.currentTimeMillis());
        return str + System.currentTimeMillis();
    }

    /**
     * Without a chat message, the params' title, content and URL go out as a webpage; otherwise
     * the message itself is converted.
     */
    private void shareRecMessage(ShareParams shareParams) {
        if (shareParams == null) return;
        RecMessageItem msg = shareParams.shareMsg;
        if (msg == null) {
            shareWebpage(activity, shareParams);
        } else {
            shareChatMessage(activity, msg, shareParams, 0, null);
        }
    }

    /**
     * Turns a chat message into a Bundle for WpsHelper.openWebApp. Types 6 and 7 become webpage
     * shares, 2 stays text, and 4 returns without sharing. Other types become image or file shares
     * only when they are file messages with paramJson; the rest go as text with the message
     * content.
     */
    public static void shareChatMessage(Activity context, RecMessageItem msg, ShareParams shareParams, int consult, Group group) {
        Bundle b = new Bundle();
        if (msg == null) return;
        String text = msg.content;
        b.putString("type", "text");
        int msgType = msg.msgType;
        switch (msgType) {
            // image-text message
            case 6: {
                ImageTextMsgEntity imageTextMsgEntity = new ImageTextMsgEntity(msg);
                if (imageTextMsgEntity.attaches == null || imageTextMsgEntity.attaches.size() == 0) {
                    return;
                }
                // Picks the attachment whose title equals shareParams.shareTitle. With no match,
                // or with null params, the first attachment at index 0 is used.
                int index = 0;
                if(shareParams != null){
                    for (int i = 0; i <  imageTextMsgEntity.attaches.size(); i++) {
                        if (TextUtils.equals( imageTextMsgEntity.attaches.get(i).title, shareParams.shareTitle)) {
                            index = i;
                            break;
                        }
                    }
                }
                text = imageTextMsgEntity.attaches.get(index).text;
                b.putString("type", "webpage");
                b.putString("title", imageTextMsgEntity.attaches.get(index).title);
                b.putString("content", imageTextMsgEntity.attaches.get(index).text);
                b.putString("webpageUrl", imageTextMsgEntity.attaches.get(index).url);
                break;
            }
            // app share message
            case 7: {
                b.putString("type", "webpage");
                // An app-share message without paramJson returns before anything is opened.
                if (TextUtils.isEmpty(msg.paramJson)) {
                    return;
                }
                AppShareMsgEntity appShareMsgEntity = new AppShareMsgEntity(msg);

                b.putString("title", appShareMsgEntity.title);
                b.putString("content", appShareMsgEntity.content);
                b.putString("webpageUrl", appShareMsgEntity.webpageUrl);
                break;
            }
            case 4: {
                return;
            }
            // text message
            case 2: {
                b.putString("type", "text");
                break;
            }
            default:
                if (msg.isFileMsg() && !TextUtils.isEmpty(msg.paramJson)) {
                    FileMsgEntity entity = new FileMsgEntity(msg);
                    String ext = entity.ext;
                    // Image extensions are shared by fileId under "pictures" and everything else
                    // under "attachments", each with a resource string as the text.
                    if (StringUtils2.isImageExtension(ext)) {
                        text = context.getString(R.string.ext_454);
                        b.putString("type", "image");
                        b.putString("pictures", entity.fileId);
                    } else {
                        text = context.getString(R.string.ext_455);
                        b.putString("type", "file");
                        b.putString("attachments", entity.fileId);
                    }
                    b.putString("attachmentsNames", entity.name);
                }
                break;
        }
        // This runs after the switch, so "content" always ends as text. For type 6 it equals the
        // attachment text already put; for type 7, msg.content replaces the app entity's content.
        b.putString("content", text);
        b.putString("source", "shareColleague");
        b.putString("from", context.getResources().getString(R.string.app_name));
        WpsHelper.openWebApp(context, b);
    }

    /**
     * Static and independent of instance state; shareParams must be non-null because its fields
     * are read directly.
     */
    public static void shareWebpage(Activity context, ShareParams shareParams) {
        Bundle b = new Bundle();
        b.putString("source", "shareColleague");
        b.putString("from", context.getResources().getString(R.string.app_name));
        b.putString("type", "webpage");
        b.putString("title", shareParams.shareTitle);
        b.putString("content", shareParams.shareContent);
        b.putString("webpageUrl", shareParams.shareUrl);
        WpsHelper.openWebApp(context, b);
    }

    private void shareToWeChatMoments(ShareParams shareParams) {
        shareToWeChat(shareParams, null);
    }

    private void shareByCustomView(ShareParams shareParams) {
        if (shareParams == null) return;
        WeiboShareHelper helper = new WeiboShareHelper(activity, shareParams);
    }

    /**
     * Same as dispatchShare with a null statistics type.
     */
    public void share(ShareParams shareParams) {
        dispatchShare(shareParams, null);
    }

    /**
     * Opens the forwarding picker with a Bundle. shareMsgTitle fills title, text and theme,
     * shareContent fills content and cellContent, and thumbData goes through Base64Codec.encode as
     * a string.
     */
    private void shareToLightApp(ShareParams shareParams) {
        if (shareParams == null) return;
        Bundle b = new Bundle();
        b.putString("shareType", ShareConstants.ShareTypes.LIGHT_APP.value());
        b.putString("title", shareParams.shareMsgTitle);
        b.putString("text", shareParams.shareMsgTitle);
        b.putString("theme", shareParams.shareMsgTitle);
        b.putString("content", shareParams.shareContent);
        b.putString("cellContent", shareParams.shareContent);
        b.putString("sharedObject", ShareConstants.SharedObject.ALL.value());
        b.putString("thumbData", Base64Codec.encode(shareParams.thumbData));
        b.putString("webpageUrl", shareParams.shareUrl);
        b.putString("appName", shareParams.shareAppName);
        //TODO 修改appId
        b.putString("appId", "_android_fake_app_id");
        int shareCustomStyle = shareParams.shareCustomStyle;
        // A negative style such as -1 leaves the "customStyle" key out of the Bundle.
        if (shareCustomStyle >= 0) {
            b.putInt("customStyle", shareCustomStyle);
        }
        IntentLauncher.startActivityWithExtras(activity, ForwardingSelectActivity.class, b);
    }

}
