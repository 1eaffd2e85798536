/*
 * Opens the full-screen image viewer for a web page. Pictures come either from "images", an array
 * of objects whose URLs are resolved through LocalResourceCache for this app, or from "urls",
 * plain strings used as given; "images" wins when it is a non-empty array. The "current" value
 * picks the starting picture, and viewer options travel in a Bundle to MultiImagesFrameActivity.
 * Each parse error is reported on the response with error code 1 and ends the request.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.event.LocalResourceCache;
import app.util.FileHelper;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ru.truba.touchgallery.bean.Picture;

/**
 * 图片预览
 */
public class ImagePreviewOperation extends BaseActivityOperation {
    /**
     * Package-private, so it is created only from within this package.
     */
    ImagePreviewOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        super.handleRequest(request, response);
        response.setKeepCallback(true);
        JSONObject params = request.getParams();

        if (params != null) {
            ArrayList<Picture> list = new ArrayList<>();
            Bundle bundle = new Bundle();
            String appId = getAppId();
            String currentUrl;
            if (params.has("images") && params.optJSONArray("images") != null && params.optJSONArray("images").length() > 0) {
                // 添加原图按钮
                bundle.putBoolean("extra_ori_btn", true);

                JSONArray images = params.optJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (images.optJSONObject(i) != null) {
                        JSONObject data = images.optJSONObject(i);
                        Picture picture = new Picture();
                        // Both URLs are resolved with this app's id, and the key "orignialUrl" is
                        // read exactly as spelled.
                        picture.thumbnail_pic = LocalResourceCache.getInstance().resolveUrl(data.optString("url"), appId);
                        picture.original_pic = LocalResourceCache.getInstance().resolveUrl(data.optString("orignialUrl"), appId);
                        picture.size_pic = data.optInt("size");
                        // The type is taken from the original URL, or from the thumbnail when the
                        // original is empty. jpg and png both map to "image/jpg", gif maps to
                        // "image/gif", and anything else maps to an empty string; for example, an
                        // entry with only a .png thumbnail gets "image/jpg".
                        String type = FileHelper.getFileExtension(TextUtils.isEmpty(picture.original_pic) ? picture.thumbnail_pic
                                : picture.original_pic);
                        if ("jpg".equals(type) || "png".equals(type)) {
                            picture.contentType = "image/jpg";
                        } else if ("gif".equals(type)) {
                            picture.contentType = "image/gif";
                        } else {
                            picture.contentType = "";
                        }

                        list.add(picture);
                    }
                }

                // 当前图片处理:解析出错时可能为空
                currentUrl = params.optString("current");
                // Resolved the same way as the thumbnails so it can match a thumbnail_pic below. A
                // null resolution ends the request with an analysis error.
                currentUrl = LocalResourceCache.getInstance().resolveUrl(currentUrl, appId);

                if (currentUrl == null) {
                    response.setSuccess(false);
                    response.setError((ResourceUtils.getString(R.string.analyse_error)));
                    response.setErrorCode(1);
                    response.send();

                    return;
                }
            } else if (params.has("urls")) {
                // Each non-empty string is used as both original and thumbnail without resolution.
                // A missing or empty array fails with the URL format error.
                JSONArray array = params.optJSONArray("urls");
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String url = array.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            Picture p = new Picture();
                            p.original_pic = url;
                            p.thumbnail_pic = url;
                            String type = FileHelper.getFileExtension(url);
                            if (type.equals("jpg") || type.equals("png")) {
                                p.contentType = "image/jpg";
                            } else if (type.equals("gif")) {
                                p.contentType = "image/gif";
                            } else {
                                p.contentType = "";
                            }
                            list.add(p);
                        }
                    }
                } else {
                    response.setSuccess(false);
                    response.setError((ResourceUtils.getString(R.string.analyse_error_urls_format_error)));
                    response.setErrorCode(1);
                    response.send();
                    return;
                }
                // 当前图片处理
                currentUrl = params.optString("current", "");
                if (currentUrl == null) {
                    response.setSuccess(false);
                    response.setError((ResourceUtils.getString(R.string.analyse_error)));
                    response.setErrorCode(1);
                    response.send();
                    return;
                }
            } else {
                // Reached when there is neither a usable "images" array nor a "urls" key.
                response.setSuccess(false);
                response.setError((ResourceUtils.getString(R.string.analyse_error_without_urls)));
                response.setErrorCode(1);
                response.send();
                return;
            }

            // The start index is the first picture whose thumbnail equals current, with 0 as the
            // fallback. For example, urls ["a.jpg", "b.gif"] with current "b.gif" start at 1,
            // while current "c.jpg" starts at 0.
            int currentPosition = -1;
            for (int i = 0; i < list.size(); i++) {
                if (currentUrl.equals(list.get(i).thumbnail_pic)) {
                    currentPosition = i;
                    break;
                }
            }
            if (currentPosition == -1) {
                currentPosition = 0;
            }

            // The index is shown unless showIndex is false, and the viewer is read-only only when
            // isReadOnly is true.
            boolean hasIndex = params.optBoolean("showIndex", true);
            boolean readOnly = params.optBoolean("isReadOnly", false);
            // Bundle keys such as "click_positon" are used exactly as spelled.
            bundle.putInt("click_positon", currentPosition);
            bundle.putSerializable("pictures", list);
            bundle.putBoolean("extra_buttons", true);
            bundle.putBoolean("extra_index", hasIndex);
            bundle.putBoolean("extra_from_js_bridge", true);
            bundle.putBoolean("extra_read_only", readOnly);
            IntentLauncher.startActivityWithExtras(activity, MultiImagesFrameActivity.class, bundle);
        } else {
            // A request without a parameter object fails with the generic bridge error.
            response.setSuccess(false);
            response.setError((ResourceUtils.getString(R.string.js_bridge_2)));
            response.setErrorCode(1);
            response.send();
        }
    }
}
