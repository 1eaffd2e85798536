// Stand-in for the old Weibo share SDK (com.sina.weibo.sdk 3.x; the served SDK dropped this API): shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
