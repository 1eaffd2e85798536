package com.galvonex.im.chat.entity.voice;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Voice message, type 3: msgLen is its length in seconds, recognizedText the text the speech
 * recognition gave (the sender may fix it), voice the local file once downloaded.
 */
public class VoiceMsgEntity extends RecMessageItem {
    public String recognizedText;
    public String voice;

    public VoiceMsgEntity() {
    }

    public VoiceMsgEntity(RecMessageItem item) {
        super(item);
        voice = item.localPath;
        if (this.paramJson != null) {
            parseParam();
        }
    }

    /** Only the sender's own sent voices with a recognized text can have the text fixed. */
    public boolean isCanFix() {
        return direction == 1 && !TextUtils.isEmpty(recognizedText);
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> recognizedText = json.optString("recognizedText"));
    }
}
