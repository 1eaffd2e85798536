// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): AdaptiveTrackSelection ("v3.a_2")
// with its Factory a_3.
package v3;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class a_2 {
    public static class a_3 {
        public a_3(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
