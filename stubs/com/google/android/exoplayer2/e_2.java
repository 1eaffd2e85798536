// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultControlDispatcher ("e_2").
package com.google.android.exoplayer2;

public class e_2 {
    /** dispatchSeekTo; a position of C.TIME_UNSET (Long.MIN_VALUE + 1) means the start */
    public boolean a(Player player, int windowIndex, long positionMs) {
        ((d0_2) player).Q(positionMs == Long.MIN_VALUE + 1 ? 0 : positionMs);
        return true;
    }

    /** dispatchSetPlayWhenReady */
    public boolean d(Player player, boolean playWhenReady) {
        ((d0_2) player).n(playWhenReady);
        return true;
    }
}
