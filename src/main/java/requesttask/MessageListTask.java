/*
 * Runs one message-list request as a long-link task: the base class sends the request and parses
 * the answer into a Response, and onResult hands the callback either the parsed page or null.
 * Unlike the group-list task, it stores nothing in its properties.
 */
package requesttask;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import app.im.ResultCallback;
import imresult.MessageListResult;

/** Asks for a message list; the callback gets the page, or null when the request failed. */
public class MessageListTask extends LongLinkHttpTask<MessageListResult<YunMessage>> {
    private final ResultCallback<MessageListResult<YunMessage>> callback;

    public MessageListTask(Request<MessageListResult<YunMessage>> request,
                           ResultCallback<MessageListResult<YunMessage>> callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    protected void onResult(Response<MessageListResult<YunMessage>> response) {
        // On failure the result is not read and the callback gets null, so it must handle null.
        callback.accept(response.isSuccess() ? response.getResult() : null);
    }
}
