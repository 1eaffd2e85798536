// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultBandwidthMeter; nothing is metered.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
