package webapi;

/** Tells which light app the page belongs to (offered to the legacy bridge operations). */
public interface AppIdSource {
    String getAppId();
}
