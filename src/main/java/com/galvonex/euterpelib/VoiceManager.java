package com.galvonex.euterpelib;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import listener.AudioConvertListener;
import logging.LogBridge;
import voice.SpeechSynth;
import voice.audio.AmrFileDetector;

/**
 * Stand-in for the voice library (speech synthesis and voice-file decoding, native in the
 * product): this build carries no codec or synthesis engine, so synthesis ends with an error and
 * decoding passes the audio frames on as they are. The log bridge the app sets is kept for the voice code's logging.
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

    /**
     * Decodes dir/source into dir/target. There is no AMR codec here: the frames after the AMR
     * header are written out as they are (the speech stand-in hears those bytes); a file that
     * can't be read reports failure.
     */
    public static void decodeToPcm(String dir, String source, String target, AudioConvertListener listener) {
        File in = new File(dir, source);
        File out = new File(dir, target);
        try {
            byte[] audio = Files.readAllBytes(in.toPath());
            int type = AmrFileDetector.detectAmrType(in.getPath());
            int header = type == 2 ? "#!AMR-WB\n".length() : type == 1 ? "#!AMR\n".length() : 0;
            Files.write(out.toPath(), Arrays.copyOfRange(audio, header, audio.length));
            listener.onConvert(true, in.getPath(), out.getPath());
        } catch (IOException e) {
            listener.onConvert(false, in.getPath(), out.getPath());
        }
    }

    /** Speaks text into a file under saveDir; without an engine it reports error -1. */
    public void synthesize(String text, String saveDir, String voiceName, SpeechSynth.VoiceCallback callback) {
        callback.onError(-1);
    }
}
