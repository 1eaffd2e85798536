/*
 * Adapts an audio effect manager to the app's AudioEffects interface, passing each call straight
 * through and returning the engine's status code unchanged.
 */
package audio;

import io.agora.rtc.IAudioEffectManager;

import audioapi.AudioEffects;

public class AudioEffectPlayer implements AudioEffects {

    private IAudioEffectManager engine;

    public AudioEffectPlayer(IAudioEffectManager engine) {
        this.engine = engine;
    }

    @Override
    public int playEffect(int soundId, String filePath) {
        // Plays with loop count -1, which the engine treats as looping until stopped, at normal
        // pitch, centred pan, full gain and without publishing to remote users.
        return engine.playEffect(soundId, filePath, -1, 1.0, 0.0, 100.0, false);
    }

    @Override
    public int preloadEffect(int soundId, String filePath) {
        return engine.preloadEffect(soundId, filePath);
    }

    @Override
    public int stopAllEffects() {
        return engine.stopAllEffects();
    }
}
