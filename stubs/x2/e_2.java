// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): DefaultExtractorsFactory
// ("x2.e_2"); MediaPlayer reads the containers itself.
package x2;

public class e_2 {
    private boolean constantBitrateSeeking;

    /** setConstantBitrateSeekingEnabled */
    public e_2 b(boolean enabled) {
        constantBitrateSeeking = enabled;
        return this;
    }
}
