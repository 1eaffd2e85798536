// Stand-in for the WeCom (WeWork) open SDK (com.tencent.wework; vendor jar, not served): a link message.
package com.tencent.wework.api.model;

public class WWMediaLink extends BaseMessage {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
