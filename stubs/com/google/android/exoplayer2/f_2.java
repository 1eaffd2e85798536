// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultLoadControl
// ("f_2"); MediaPlayer buffers by itself.
package com.google.android.exoplayer2;

public class f_2 {
}
