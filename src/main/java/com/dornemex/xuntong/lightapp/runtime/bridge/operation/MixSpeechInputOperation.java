package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "mixSpeechInput" call (no line in DefaultBridgeModule): speech input through the bottom
 * voice input dialog, answering with the recognised text and, when the page asks for it, the
 * recorded audio as a file id.
 */
public class MixSpeechInputOperation extends ShowDialogOperation {

    public MixSpeechInputOperation(Activity activity) {
        super(activity);
    }
}
