// Stand-in for the WeCom (WeWork) open SDK (com.tencent.wework; vendor jar, not served): a text message.
package com.tencent.wework.api.model;

public class WWMediaText extends BaseMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
