// Stand-in for ExoPlayer 2's SimpleExoPlayer under its obfuscated name "d0_2" (exoplayer-core is
// not served): a player over android.media.MediaPlayer with ExoPlayer's states and listener calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a new android.media.MediaPlayer for each prepared source and tells the listeners of each
 * state change synchronously, from inside the call that caused it.
 */
public class d0_2 implements Player {
    private final Context context;
    private final List<Player.a_2> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private com.google.android.exoplayer2.audio.a_2 audioAttributes;
    private float volume = 1f;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    d0_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** addListener */
    public void E(Player.a_2 listener) {
        listeners.add(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (Player.a_2 l : new ArrayList<>(listeners)) {
            l.G(playWhenReady, state);
        }
    }

    /** prepare: loads the source, BUFFERING until it is READY. */
    public void n0(m3.h_2 source) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        if (audioAttributes != null) {
            applyAudioAttributes();
        }
        mediaPlayer.setVolume(volume, volume);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            setLoading(false);
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(source.context != null ? source.context : context, source.uri);
            setLoading(true);
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
    }

    private void setLoading(boolean loading) {
        for (Player.a_2 l : new ArrayList<>(listeners)) {
            l.d(loading);
        }
    }

    private void fail(String message) {
        ExoPlaybackException error = new ExoPlaybackException(message);
        releasePlayer();
        for (Player.a_2 l : new ArrayList<>(listeners)) {
            l.y(error);
        }
        setState(STATE_IDLE);
    }

    /** setPlayWhenReady */
    public void n(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        setState(state);
    }

    /** getPlayWhenReady */
    public boolean z() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** seekTo */
    public void Q(long positionMs) {
        // A seek made while idle or buffering is dropped here, whereas ExoPlayer keeps such a seek
        // and applies it once the media is ready.
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                // From ENDED the state goes straight to READY, with no BUFFERING step in between.
                setState(STATE_READY);
            }
        }
    }

    /** the current window index; there is one window */
    public int l() {
        return 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_BUFFERING ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // Gives 0 until media is ready, where ExoPlayer's getDuration gives C.TIME_UNSET while the
        // duration is unknown.
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_BUFFERING ? mediaPlayer.getDuration() : 0;
    }

    /** stop */
    public void R() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    /** release */
    public void p0() {
        releasePlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** setAudioAttributes */
    public void s0(com.google.android.exoplayer2.audio.a_2 attributes) {
        audioAttributes = attributes;
        if (mediaPlayer != null) {
            applyAudioAttributes();
        }
    }

    private void applyAudioAttributes() {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(audioAttributes.usage)
                .setContentType(audioAttributes.contentType)
                .build());
    }

    /** setVolume */
    public void w0(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** the surface that shows the video */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }
}
