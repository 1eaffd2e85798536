package audioapi;

/**
 * Sound effects of a call (ring tones and the like), played by the audio engine. The methods
 * answer the engine's result code (0 for success).
 */
public interface AudioEffects {
    int playEffect(int soundId, String filePath);

    int preloadEffect(int soundId, String filePath);

    int stopAllEffects();
}
