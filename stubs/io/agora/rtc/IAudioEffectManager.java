// Stand-in for Agora's IAudioEffectManager (io.agora.rtc; native SDK, not served): the audio
// effect calls of the RTC engine.
package io.agora.rtc;

public interface IAudioEffectManager {
    int preloadEffect(int soundId, String filePath);

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopAllEffects();
}
