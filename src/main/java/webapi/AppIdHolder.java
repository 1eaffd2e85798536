package webapi;

/** Tells which light app the page belongs to (registered for per-app operations, such as storage). */
public interface AppIdHolder {
    String getAppId();
}
