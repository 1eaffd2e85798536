package provider;

import org.greenrobot.eventbus.Subscribe;

import app.prefs.TeamConfig;
import erpevent.ErpInfoEvent;

/**
 * Keeps the configuration bookkeeping that follows config events on the EventBus (registered at
 * main-process start): the time ERP info was last fetched.
 */
public final class ConfigEventKeeper {

    private static final ConfigEventKeeper INSTANCE = new ConfigEventKeeper();

    private ConfigEventKeeper() {
    }

    public static ConfigEventKeeper get() {
        return INSTANCE;
    }

    @Subscribe
    public void onErpInfoFetched(ErpInfoEvent event) {
        TeamConfig.setErpFetchTime(System.currentTimeMillis());
    }
}
