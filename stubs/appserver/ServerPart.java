/*
 * Part of the stand-in for the app's server (see AppServer): one app part's endpoints. Put each
 * implementation in package appserver.parts, with a public no-argument constructor.
 */
package appserver;

public interface ServerPart {
    void register(AppServer server);
}
