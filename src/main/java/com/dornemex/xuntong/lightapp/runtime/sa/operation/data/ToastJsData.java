package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

/** Parameters of ui.toast: the text to show. */
public class ToastJsData implements IProguard {
    private String message;

    public String getMessage() {
        return message;
    }
}
