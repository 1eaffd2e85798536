// Stand-in for the old Weibo share SDK (com.sina.weibo.sdk 3.x; the served SDK dropped this API): a shared image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = bitmap == null ? null : compress(bitmap);
    }
}
