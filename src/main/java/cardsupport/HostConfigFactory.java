package cardsupport;

import android.content.Context;

import io.adaptivecards.objectmodel.HostConfig;

/**
 * How the assistant's cards are shown: interactive.
 */
public final class HostConfigFactory {
    private HostConfigFactory() {
    }

    public static HostConfig create(Context context) {
        return new HostConfig(true);
    }
}
