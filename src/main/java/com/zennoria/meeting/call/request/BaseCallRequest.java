package com.zennoria.meeting.call.request;

import com.galvonex.meeting.common.request.RequestCallback;

/**
 * Callback of the meeting-control requests whose answer carries nothing to read (mic, camera,
 * share, kick, transfer): subclasses only hear that the server accepted it. Errors show as toasts.
 */
public class BaseCallRequest extends RequestCallback<String> {

    @Override
    protected void onSuccess(String response) {
        onSuccess();
    }

    protected void onSuccess() {
    }
}
