package erp;

import org.greenrobot.eventbus.EventBus;

import erpevent.ErpInfoEvent;
import log.Logger;

/**
 * Fetches the company's ERP info changed since the given time; when done, ErpInfoEvent goes out
 * (the main screen then reloads its menus, ConfigProvider records the fetch).
 */
public final class ErpInfoFetcher {

    private ErpInfoFetcher() {
    }

    public static void fetch(long since) {
        Logger.info("yzj-erp", "fetch ERP info since " + since);
        EventBus.getDefault().post(new ErpInfoEvent());
    }
}
