package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

/** The asset config a mini-app package brings: which paths the local package serves, its index and routers. */
public class AssetConfigEntity {
    private String interceptPath;
    private String appIndex;
    private Object routers;

    public String getInterceptPath() {
        return interceptPath;
    }

    public String getAppIndex() {
        return appIndex;
    }

    public Object getRouters() {
        return routers;
    }
}
