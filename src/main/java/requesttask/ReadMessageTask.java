/*
 * Runs a read-report request as a long-link task and reduces its Response to one boolean for the
 * callback.
 */
package requesttask;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import app.im.ResultCallback;

/** Reports messages as read; the callback gets whether the server took it. */
public class ReadMessageTask extends LongLinkHttpTask<Boolean> {
    private final ResultCallback<Boolean> callback;

    public ReadMessageTask(Request<Boolean> request, ResultCallback<Boolean> callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    protected void onResult(Response<Boolean> response) {
        // False covers a failed request and a successful one whose result is null or false;
        // Boolean.TRUE.equals avoids unboxing a null result.
        callback.accept(response.isSuccess() && Boolean.TRUE.equals(response.getResult()));
    }
}
