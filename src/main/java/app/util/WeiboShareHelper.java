/*
 * Shares one ShareParams payload to the Weibo client through its SDK, and does all the work in the
 * constructor. A static API object is created at class load and recreated if null. If the client
 * app is missing, a toast is shown and nothing is sent. Otherwise the app is registered, and
 * sendShare builds a multi-message from shareType and sends it with the given activity. The build
 * methods read shareData and, for web pages, the activity's resources.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import config.AppContextHolder;
import com.HBIS.yzj.R;
import com.melvenix.android.domain.ShareParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareHelper {

    public static IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(AppContextHolder.getContext(), "YOUR_WEIBO_APP_KEY");

    private Activity activity;
    private ShareParams shareData;

    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareData.bitmap);
        return imageObject;
    }

    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = ShareParams.getContentWithUrl(shareData);
        return textObject;
    }

    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareData.shareTitle;
        mediaObject.description = shareData.shareContent;

        Bitmap bmp;
        if (shareData.thumbData != null && shareData.thumbData.length > 0) {
            bmp = BitmapFactory.decodeByteArray(shareData.thumbData, 0, shareData.thumbData.length);
        } else {
            // The thumbnail comes from thumbData when it holds bytes, and otherwise from the
            // square app icon.
            bmp = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.app_icon_square);
        }

        mediaObject.setThumbImage(bmp);

        mediaObject.actionUrl = shareData.shareUrl;
        mediaObject.defaultText = shareData.shareContent;
        return mediaObject;
    }

    private void sendShare() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Type 1 sends text, 2 an image, 3 a web page, and 4 an image with text in separate slots.
        // Any other value returns without sending.
        switch (shareData.shareType) {
            case 1: {
                weiboMessage.mediaObject = buildTextObject();
                break;
            }
            case 2: {
                weiboMessage.mediaObject = buildImageObject();
                break;
            }
            case 3: {
                weiboMessage.mediaObject = buildWebpageObject();
                break;
            }
            case 4: {
                weiboMessage.imageObject = buildImageObject();
                weiboMessage.textObject = buildTextObject();
                break;
            }
            default: {
                return;
            }
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // An empty transaction id is replaced by the current time in milliseconds.
        request.transaction = TextUtils.isEmpty(shareData.transaction) ? String.valueOf(System.currentTimeMillis()) : shareData.transaction;
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(this.activity, request);
    }

    public WeiboShareHelper(Activity activity, ShareParams shareData) {
        this.activity = activity;
        this.shareData = shareData;
        // A null payload returns before the API and install checks, so nothing is shown or sent.
        if (shareData == null) {
            return;
        }
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(AppContextHolder.getContext(), "YOUR_WEIBO_APP_KEY");
        }

        // 判断是否安装了新浪微博客户端
        if (!weiboApi.isWeiboAppInstalled()) {
            ToastUtils.show(AppUtilContext.getContext(), activity.getString(R.string.toast_51));
            return;
        }

        // 注册第三方应用到新浪微博客户端中
        weiboApi.registerApp();

        sendShare();
    }

}
