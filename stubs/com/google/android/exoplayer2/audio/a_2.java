// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): AudioAttributes ("audio.a_2"),
// with its builder b_2; the values are Android's usage and content type.
package com.google.android.exoplayer2.audio;

public class a_2 {
    public final int usage;
    public final int contentType;

    a_2(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static class b_2 {
        private int usage = 1;
        private int contentType;

        /** setContentType */
        public b_2 b(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** setUsage */
        public b_2 c(int usage) {
            this.usage = usage;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(usage, contentType);
        }
    }
}
