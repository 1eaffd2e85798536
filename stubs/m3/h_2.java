// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): ExtractorMediaSource ("m3.h_2"),
// a media uri, with its Factory d_2.
package m3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public class h_2 {
    public final Uri uri;
    public final Context context;

    public h_2(Uri uri, x3.i_2 dataSourceFactory, x2.e_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.context = dataSourceFactory.context;
    }

    public static class d_2 {
        private final x3.i_2 dataSourceFactory;
        private x2.e_2 extractorsFactory;

        public d_2(x3.i_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** setExtractorsFactory */
        public d_2 b(x2.e_2 extractorsFactory) {
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        /** createMediaSource */
        public h_2 a(Uri uri) {
            return new h_2(uri, dataSourceFactory, extractorsFactory, null, null);
        }
    }
}
