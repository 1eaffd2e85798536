package com.galvonex.euterpelib;

import android.content.Context;

import java.io.File;

import listener.AudioConvertListener;
import logging.LogBridge;
import voice.SpeechSynth;

/**
 * Stand-in for the voice library (speech synthesis and voice-file decoding, native in the
 * product): this build carries no codec or synthesis engine, so decoding and synthesis end with
 * an error. The log bridge the app sets is kept for the voice code's logging.
 */
public class VoiceManager {

    private static LogBridge logger;

    private final Context context;

    public VoiceManager(Context context) {
        this.context = context;
    }

    public static void setLogBridge(LogBridge bridge) {
        logger = bridge;
    }

    public static LogBridge getLogger() {
        return logger;
    }

    /** Decodes dir/source into dir/target; without a decoder it reports failure. */
    public static void decodeToPcm(String dir, String source, String target, AudioConvertListener listener) {
        listener.onConvert(false, new File(dir, source).getPath(), new File(dir, target).getPath());
    }

    /** Speaks text into a file under saveDir; without an engine it reports error -1. */
    public void synthesize(String text, String saveDir, String voiceName, SpeechSynth.VoiceCallback callback) {
        callback.onError(-1);
    }
}
