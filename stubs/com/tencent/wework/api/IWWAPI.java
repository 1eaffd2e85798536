// Stand-in for the WeCom (WeWork) open SDK (com.tencent.wework; vendor jar, not served): the API to the WeCom app. There is
// no WeCom app here: registering is kept, and a message can't be sent (false, no callback).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean sendMessage(BaseMessage message, IWWAPIEventHandler callback);

    interface IWWAPIEventHandler {
        void handleResp(BaseMessage response);
    }
}
