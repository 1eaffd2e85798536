package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * The customer-service setup of a light app: fUseService 1 chats with the public account
 * fSerPubID, 2 opens eventData; fConfig tells whether the app's pages show the service entry.
 */
public class CsPubAppInfo implements Serializable {
    public int fUseService;
    public String fSerPubID;
    public PersonDetail fSerPubPersonDetail;
    public String eventData;
    public boolean fConfig;
}
