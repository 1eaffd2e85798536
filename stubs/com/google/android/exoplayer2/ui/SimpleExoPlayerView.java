// Stand-in for ExoPlayer 2 (exoplayer-core is not served; the callers use its obfuscated names): SimpleExoPlayerView, a surface
// that shows the video of its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.d0_2;

public class SimpleExoPlayerView extends FrameLayout {
    private final SurfaceView surface;
    private d0_2 player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(d0_2 player) {
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceHolder(surface.getHolder());
        }
    }
}
