// Stand-in for the old Weibo share SDK (com.sina.weibo.sdk 3.x; the served SDK dropped this API): one share with text, image and media parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
