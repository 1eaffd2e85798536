package com.dornemex.eas.eclite.message;

import result.SendResult;

/**
 * A send result as the chat's cache and screens take it (SendMsgManager makes it from the IM
 * SDK's result).
 */
public class SendMsgResponse extends SendResult {

    public boolean isOk() {
        return isSuccess();
    }
}
