/*
 * Sends the user's automatic screenshot upload and tip choices to the open API. request picks
 * service type 3 and the setAutoUploadScreenShot path, and getParams passes both stored values as
 * parameters.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/**
 * Stores the user's choice about uploading screenshots automatically ("1"/"0") and about the tip.
 */
public class SetAutoUploadScreenShotRequest extends BaseOpenTokenRequest {
    private String autoUpload;
    private String showTip;

    public void setAutoUpload(String autoUpload) {
        this.autoUpload = autoUpload;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    @Override
    public void request() {
        setUrl(3, "openaccess/user/setAutoUploadScreenShot");
    }

    @Override
    public RequestHeader[] getParams() {
        // The fields are read when this runs, so call both setters before the request is sent.
        return RequestHeader.create("autoUpload", autoUpload).put("showTip", showTip).build();
    }
}
