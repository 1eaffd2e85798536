package webfile;

/**
 * Switch for the web file feature; AppStartupUtil.disableWebFileFlag turns it off at start.
 */
public final class WebFileConfig {

    public static volatile boolean flag = true;

    private WebFileConfig() {
    }
}
