/*
 * Exposes the client id of an optional client, or "" when unset.
 */
package imsdk.api;

import app.im.BaseImClient;

public abstract class RequestInfoHolder {

    public BaseImClient info;

    public String getInfoName() {
        return info != null ? info.clientId : "";
    }
}
