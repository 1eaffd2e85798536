// Stand-in for the WeCom (WeWork) open SDK (com.tencent.wework; vendor jar, not served): a message to WeCom.
package com.tencent.wework.api.model;

public class BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
