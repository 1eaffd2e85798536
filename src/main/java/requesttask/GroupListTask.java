/*
 * Runs one group-list request as a long-link task: the base class sends the request and parses the
 * answer into a Response, and onResult turns that into the page, or null, for the callback. The
 * name is put into the task's properties when the task is built.
 */
package requesttask;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import app.im.ResultCallback;
import imresult.GroupListResult;

/** Asks for a group list; the callback gets the page, or null when the request failed. */
public class GroupListTask extends LongLinkHttpTask<GroupListResult<GroupInfo>> {
    private final ResultCallback<GroupListResult<GroupInfo>> callback;

    public GroupListTask(String name, Request<GroupListResult<GroupInfo>> request,
                         ResultCallback<GroupListResult<GroupInfo>> callback) {
        super(request);
        this.callback = callback;
        getProperties().putString("name", name);
    }

    @Override
    protected void onResult(Response<GroupListResult<GroupInfo>> response) {
        // An unsuccessful response yields null and its result is not read, so the callback must
        // handle null.
        callback.accept(response.isSuccess() ? response.getResult() : null);
    }
}
