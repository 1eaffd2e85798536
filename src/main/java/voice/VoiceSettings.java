package voice;

import settings.AssistantSettings;

/**
 * The assistant's sound setting: muted means no start sound and no speech.
 */
public final class VoiceSettings {
    private VoiceSettings() {
    }

    public static boolean isMuted() {
        return AssistantSettings.isMute();
    }
}
