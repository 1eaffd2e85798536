/*
 * Feature flag provider whose isEnabled always returns false.
 */
package app.bridge;

import flags.FlagProvider;

public class FlagProviderImpl implements FlagProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
