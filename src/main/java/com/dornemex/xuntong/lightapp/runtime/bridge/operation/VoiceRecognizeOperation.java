package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "voiceRecognize" call, as DefaultBridgeModule binds it: records in the bottom voice input
 * dialog and answers with the recognised text (and the audio file id when the page asks for it).
 */
public class VoiceRecognizeOperation extends ShowDialogOperation {

    public VoiceRecognizeOperation(Activity activity) {
        super(activity);
    }
}
