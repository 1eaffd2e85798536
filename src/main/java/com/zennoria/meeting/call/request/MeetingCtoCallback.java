package com.zennoria.meeting.call.request;

import android.app.Activity;

import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.exception.NetworkException;

import app.util.ToastUtils;

/**
 * Answer of a create (isCreate) or join request for a meeting room. A failure goes to onCreateError
 * or onJoinError, which by default show the server's message.
 */
public class MeetingCtoCallback extends RequestCallback<MeetingCtoModel> {
    private final boolean isCreate;
    private final Activity activity;
    private String errorMessage;

    public MeetingCtoCallback(boolean isCreate, Activity activity) {
        super(false);
        this.isCreate = isCreate;
        this.activity = activity;
    }

    @Override
    protected boolean interceptError(NetworkException e) {
        errorMessage = e == null ? null : e.getErrorMessage();
        return isCreate ? onCreateError() : onJoinError();
    }

    public boolean onCreateError() {
        return showError();
    }

    public boolean onJoinError() {
        return showError();
    }

    private boolean showError() {
        if (activity != null && errorMessage != null) {
            ToastUtils.showToast(activity, errorMessage);
        }
        return true;
    }
}
