package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;

/**
 * Asks whether the company wants screenshots uploaded automatically, and the tip shown about it.
 */
public class AutoUploadScreenShotRequest extends BaseOpenTokenRequest {

    @Override
    public void request() {
        setUrl(3, "openaccess/user/getAutoUploadScreenShot");
    }
}
