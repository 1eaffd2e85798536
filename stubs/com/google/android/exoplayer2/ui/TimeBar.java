// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): TimeBar, a seek bar.
package com.google.android.exoplayer2.ui;

public interface TimeBar {
    void setPosition(long position);

    void setDuration(long duration);

    void setListener(OnScrubListener listener);

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
