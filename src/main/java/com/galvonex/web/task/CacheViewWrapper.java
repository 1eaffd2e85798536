package com.galvonex.web.task;

import com.galvonex.web.view.SampleWebView;

/**
 * A page's web view with the task it belongs to: uid is the task key, FLOAT_ACTIVE marks a view
 * kept alive by a parked task and taken up again.
 */
public class CacheViewWrapper {

    public enum Type {
        NEW,
        FLOAT_ACTIVE
    }

    private final String uid;
    private final SampleWebView view;
    private final Type type;
    private boolean detached;

    public CacheViewWrapper(String uid, SampleWebView view, Type type) {
        this.uid = uid;
        this.view = view;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getTaskKey() {
        return uid;
    }

    public SampleWebView getView() {
        return view;
    }

    public Type getType() {
        return type;
    }

    public boolean isX5Core() {
        return view.isX5();
    }

    public boolean isDetached() {
        return detached;
    }

    void setDetached(boolean detached) {
        this.detached = detached;
    }
}
