package xlog;

/** Settings for the log file of {@link log.XlogReporter}: its folder name and logcat echo. */
public class XlogConfig {

    private String logDir;
    private boolean consoleLog;

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public boolean isConsoleLog() {
        return consoleLog;
    }

    public void setConsoleLog(boolean consoleLog) {
        this.consoleLog = consoleLog;
    }
}
