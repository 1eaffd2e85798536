// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): ExoPlayerFactory ("i_2").
package com.google.android.exoplayer2;

import android.content.Context;

public class i_2 {
    /** newSimpleInstance(context, trackSelector) */
    public static d0_2 g(Context context, v3.c trackSelector) {
        return new d0_2(context);
    }

    /** newSimpleInstance(context, trackSelector, loadControl) */
    public static d0_2 h(Context context, v3.c trackSelector, f_2 loadControl) {
        return new d0_2(context);
    }
}
