// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): the player's
// states (library values) and its event listener a_2, whose methods are empty to override.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    abstract class a_2 {
        /** onPlayerStateChanged */
        public void G(boolean playWhenReady, int playbackState) {
        }

        /** onLoadingChanged */
        public void d(boolean isLoading) {
        }

        /** onPlayerError */
        public void y(ExoPlaybackException error) {
        }
    }
}
