/*
 * Shares text, an image or a link chosen by a web page through ShareOtherDialog and reports the
 * outcome back to the page. execute parses shareContent on the UI thread and fills a ShareParams
 * tagged with a transaction id. It then calls shareDialog.share and registers this object for
 * broadcasts. launch later receives the result broadcast, matches its transaction against
 * transactionTag, replies through ResultSender and unregisters. An sms choice is answered at once
 * from the dialog callback through the request's own response. shareWay and selectedShareWay carry
 * the requested and the picked way from execute to launch.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.util.SharedUtil;
import com.galvonex.utils.Base64Encoder;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import codec.Base64Utils;
import app.util.ResourceUtils;
import ui.web.IntentLauncher;

import org.json.JSONObject;

/**
 * 从web直接分享，分享的类型为文本，链接和图片
 *
 */
public class SocialShareOperation extends ActivityBridgeOperation implements IntentLauncher {

    /**
     * Created on first use inside execute and reused if the same instance runs again.
     */
    private ShareOtherDialog shareDialog;
    /**
     * Prefix passed to SharedUtil.makeUniqueId. launch accepts a broadcast only when its
     * transaction, after SharedUtil.removeTimestampSuffix, equals this tag.
     */
    private String transactionTag = "SocialShareOperationTAG";
    /**
     * The way requested by the page; launch replies only when this is non-empty.
     */
    private String shareWay = null;
    /**
     * The way picked in the dialog, set by the callback and sent back to the page as shareWay.
     */
    private String selectedShareWay = null;

    public SocialShareOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, final JsResponse response) throws Exception {
        // A null request returns with nothing set on the response.
        if (request == null) {
            return;
        }

        final JSONObject data = request.getParams();
        if (data == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);

        // All parsing, dialog work and sharing run on the UI thread, after execute has already
        // returned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWay = data.optString("shareWay");
                int shareType = data.optInt("shareType");// 分享的类型 1：文本，2：图片，3：链接
                String shareContent = data.optString("shareContent");

                if (shareDialog == null) {
                    shareDialog = new ShareOtherDialog(activity);
                }

                shareDialog.setShareCallBack(new ShareOtherDialog.ShareCallBack() {
                    @Override
                    public void onShareWaySelected(String which) {
                        selectedShareWay = which;
                        //针对短信，点击时就回调bridge
                        if(!TextUtils.isEmpty(selectedShareWay) && "sms".equals(selectedShareWay)){
                            try{
                                JSONObject res = new JSONObject();
                                res.put("shareWay",selectedShareWay);
                                response.setData(res);
                                response.send();
                            }catch (Exception e){
                                response.setFailure(e.getMessage());
                                response.send();
                            }

                        }
                    }
                });
                shareDialog.setShareWay(shareWay);

                ShareParams params = new ShareParams();
                try {
                    JSONObject content = new JSONObject(shareContent);
                    String text = content.optString("text");
                    String mockImageData = content.optString("imageData");
                    //兼容传入的data:...base64,前缀
                    if(mockImageData.startsWith("data:")){
                        String[] pices = mockImageData.split("base64,");
                        if(pices != null && pices.length > 1){
                            mockImageData = pices[1];
                        }
                    }
                    // Image data is decoded for every share type, although only type 2 uses it.
                    byte[] imageData = Base64Utils.decode(mockImageData);
                    String title = content.optString("title");
                    String description = content.optString("description");
                    params.thumbDataBase64 = content.optString("thumbData");
                    byte[] thumbData = Base64Encoder.decode(params.thumbDataBase64);
                    // Thumbnails over 32 * 1024 = 32768 bytes fail with code 413 before anything
                    // is shared and before the receiver is registered.
                    if(thumbData != null && thumbData.length > 32 * 1024) {
                        response.setSuccess(false);
                        response.setErrorCode(413);
                        response.setError(ResourceUtils.getString(R.string.check_send_thumbnail_more_32k));
                        response.send();
                        return;
                    }
                    String webpageUrl = content.optString("webpageUrl");

                    params.shareType = shareType;
                    // Any shareType other than 1, 2 or 3 sets no content fields but still reaches
                    // share.
                    switch (shareType) {
                        case 1:
                            params.shareContent = text;
                            shareDialog.setTextShare(true);
                            break;
                        case 2:
                            params.sharePhotoUrl = content.optString("sharePhotoUrl");
                            params.thumbData = imageData;
                            if (params.bitmap == null) {
                                params.bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            }
                            break;
                        case 3:
                            params.shareTitle = title;
                            params.shareContent = description;
                            params.thumbData = thumbData;
                            params.shareUrl = webpageUrl;
                            // Only when shareWay is "qq" does the link share carry shareIconUrl.
                            if ("qq".equals(shareWay)) {
                                params.shareIconUrl = content.optString("shareIconUrl");
                            }
                            break;
                    }

                    params.transaction = SharedUtil.makeUniqueId(transactionTag);
                    shareDialog.share(params);

                    // The receiver is registered only after a successful share call. Exceptions
                    // above are printed and answered with a failure reply.
                    getBroadcastRegistry().register(SocialShareOperation.this);
                } catch (Exception e) {
                    // Any failure in parsing, decoding or sharing sends the exception message as a
                    // failure reply, and the receiver is not registered.
                    e.printStackTrace();
                    response.setFailure(e.getMessage());
                    response.send();
                }

            }
        });
    }

    @Override
    public void launch(Context context, Intent data) {
        if (data == null) {
            return;
        }

        String action = data.getAction();
        // Broadcasts with any other action are ignored and the receiver stays registered.
        if (!"com.galvonex.share.invitejoingroup".equals(action)) {
            return;
        }

        boolean isSuccess = data.getBooleanExtra("isSuccess", false);
        String transaction = data.getStringExtra("extra_transaction");
        transaction = SharedUtil.removeTimestampSuffix(transaction);
        // Only a matching transaction ends the wait; non-matching broadcasts leave the
        // registration in place.
        if (transactionTag.equals(transaction)) {

            // With an empty shareWay no reply is sent here, though the receiver is still
            // unregistered.
            if (!TextUtils.isEmpty(shareWay)) {
                try {
                    if (isSuccess) {
                        JSONObject res = new JSONObject();
                        res.put("shareWay",selectedShareWay);
                        ResultSender.setData(res);
                        ResultSender.send();
                    } else {
                        ResultSender.setFailure(ResourceUtils.getString(R.string.js_bridge_1));
                        ResultSender.send();
                    }
                } catch (Exception e) {
                    ResultSender.setFailure(e.getMessage());
                    ResultSender.send();
                }
            }

            // This instance unregisters after the first matching broadcast, so it does not see a
            // later result for the same tag.
            getBroadcastRegistry().unregister(this);
        }
    }

}
