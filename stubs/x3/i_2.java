// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultDataSourceFactory ("x3.i_2").
package x3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class i_2 {
    public final Context context;
    final String userAgent;

    public i_2(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public i_2(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this(context, userAgent);
    }
}
