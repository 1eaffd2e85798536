// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultTrackSelector ("v3.c");
// MediaPlayer picks the tracks itself.
package v3;

public class c {
    public c() {
    }

    public c(a_2.a_3 trackSelectionFactory) {
    }
}
