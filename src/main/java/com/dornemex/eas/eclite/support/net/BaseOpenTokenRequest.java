package com.dornemex.eas.eclite.support.net;

/**
 * An open API request made for the signed-in user: it carries the session token (see
 * NetTokenUtils) and sends its parameters as a form unless it sets mode 2.
 */
public abstract class BaseOpenTokenRequest extends BaseOpenRequest {

    public BaseOpenTokenRequest() {
        setMode(1);
    }
}
