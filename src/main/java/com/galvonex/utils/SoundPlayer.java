/*
 * Lazily creates one shared SoundPool that preloads two raw sounds and plays either one at volume
 * 0.8 on both channels, priority 0, no loop and normal rate. Double-checked locking on a volatile
 * field ensures the first getInstance call builds it only once.
 */
package com.galvonex.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import com.HBIS.yzj.R;
import com.galvonex.startup.YzjApplication;

/** 声音播放器
 *
 */
public class SoundPlayer {

    private SoundPool soundPool ;

    private SoundPlayer(){
        // Allows at most 4 simultaneous streams. load is asynchronous, so a play call right after
        // the first getInstance may stay silent until loading finishes.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC,0);
        calypsoSoundId = soundPool.load(YzjApplication.getAppContextStatic(), R.raw.calypso, 1);
        assistantStartSoundId = soundPool.load(YzjApplication.getAppContextStatic(), R.raw.assistant_start, 1);
    }

    private static volatile SoundPlayer instance ;
    public static SoundPlayer getInstance(){
        if(instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    private int calypsoSoundId;
    private int assistantStartSoundId;

    public void playAssistantStart(){
        soundPool.play(assistantStartSoundId, 0.8F, 0.8F, 0, 0, 1F);
    }

    public void playCalypso(){
        soundPool.play(calypsoSoundId, 0.8F, 0.8F, 0, 0, 1F);
    }


}
