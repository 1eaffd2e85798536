package provider;

import org.greenrobot.eventbus.Subscribe;

import app.prefs.TeamConfig;
import erpevent.ErpInfoEvent;

/**
 * Keeps the configuration bookkeeping that follows config events on the EventBus (registered at
 * main-process start): the time ERP info was last fetched.
 */
public final class ConfigProvider {

    private static final ConfigProvider INSTANCE = new ConfigProvider();

    private ConfigProvider() {
    }

    public static ConfigProvider get() {
        return INSTANCE;
    }

    @Subscribe
    public void onErpInfoFetched(ErpInfoEvent event) {
        TeamConfig.setErpFetchTime(System.currentTimeMillis());
    }
}
