/*
 * Handler declares a numeric type and receives responses for it.
 */
package app.message.dispatch;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

public interface MessageHandler {

    int getType();

    void onResponse(BaseOpenResponse response);

}
