/*
 * Runs a message-send request as a long-link task and keeps the message being sent, so that even a
 * failed send can be reported with that message's group id and client message id. onResult hands
 * the callback either the server's SendResult or one built from the message and the response's
 * error.
 */
package requesttask;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import app.im.ResultCallback;
import result.SendResult;

/** Sends a message through one of the HTTP send requests; the callback (may be null) gets the result. */
public class SendMessageTask extends LongLinkHttpTask<SendResult> {
    private final YunMessage message;
    private final ResultCallback<SendResult> callback;

    public SendMessageTask(Request<SendResult> request, YunMessage message, ResultCallback<SendResult> callback) {
        super(request);
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onResult(Response<SendResult> response) {
        // With no callback the response is dropped and nothing else happens.
        if (callback == null) {
            return;
        }
        SendResult result = response.getResult();
        // A successful response with a null result is treated like a failure, so the callback
        // never gets null.
        if (!response.isSuccess() || result == null) {
            result = new SendResult();
            // The built result names the message it belongs to, taken from the message given at
            // construction.
            result.setGroupId(message.groupId);
            result.setClientMsgId(message.clientMsgId);
            // Error code and text are copied only when the response carries an error; otherwise
            // they stay unset on the built result.
            if (response.getError() != null) {
                result.setErrorCode(response.getError().getErrorCode());
                result.setError(response.getError().getErrorMessage());
            }
        }
        callback.accept(result);
    }
}
