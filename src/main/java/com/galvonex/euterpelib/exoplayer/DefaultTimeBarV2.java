/*
 * Adapts a SeekBar to ExoPlayer's TimeBar. The player side drives it through setPosition and
 * setDuration in milliseconds. Touch tracking turns into scrub start, move and stop calls on the
 * one listener set by setListener.
 */
package com.galvonex.euterpelib.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ui.TimeBar;

/**
 * The scrubbable time bar of voice messages: a SeekBar counting milliseconds, telling its listener
 * when the user starts, moves and stops scrubbing.
 */
public class DefaultTimeBarV2 extends SeekBar implements TimeBar {
    private OnScrubListener listener;

    public DefaultTimeBarV2(Context context) {
        this(context, null);
    }

    public DefaultTimeBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count as moves, so progress set through setPosition doesn't come
                // back to the listener as scrubbing.
                if (fromUser && listener != null) {
                    listener.onScrubMove(DefaultTimeBarV2.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onScrubStart(DefaultTimeBarV2.this, seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // The stop is never reported as cancelled.
                    listener.onScrubStop(DefaultTimeBarV2.this, seekBar.getProgress(), false);
                }
            }
        });
    }

    @Override
    public void setPosition(long position) {
        // Clamped into int range because SeekBar progress is an int, e.g. -5 gives 0 and
        // 3,000,000,000 gives Integer.MAX_VALUE.
        setProgress((int) Math.min(Integer.MAX_VALUE, Math.max(0, position)));
    }

    @Override
    public void setDuration(long duration) {
        setMax((int) Math.min(Integer.MAX_VALUE, Math.max(0, duration)));
    }

    @Override
    public void setListener(OnScrubListener listener) {
        this.listener = listener;
    }
}
