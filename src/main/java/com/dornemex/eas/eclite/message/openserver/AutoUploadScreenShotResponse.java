/*
 * Reads the tip text from the answer's data object through the base class's getString, and the
 * upload flag as a boolean.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * Whether screenshots are uploaded automatically, and the tip shown about it.
 */
public class AutoUploadScreenShotResponse extends BaseOpenResponse {
    private String autoUploadTip;
    private boolean enableAutoUpload;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // With no data object, the tip stays null and the flag stays false.
        if (data != null) {
            autoUploadTip = getString(data, "autoUploadTip");
            // optBoolean gives false when the key is missing or cannot be read as a boolean.
            enableAutoUpload = data.optBoolean("enableAutoUpload");
        }
    }

    public String getAutoUploadTip() {
        return autoUploadTip;
    }

    public boolean getEnableAutoUpload() {
        return enableAutoUpload;
    }
}
