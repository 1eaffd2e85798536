// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): a playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
