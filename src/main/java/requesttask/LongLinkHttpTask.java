package requesttask;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.networksdk.request.Request;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import marstask.MarsTask;

/**
 * Carries an HTTP request of the IM SDK over the long link (its path and JSON body go out, and the
 * answer is read by the request's own parser), or over plain HTTP when the link is not used.
 */
public abstract class LongLinkHttpTask<T> extends MarsTask {
    protected final Request<T> request;

    protected LongLinkHttpTask(Request<T> request) {
        this.request = request;
    }

    @Override
    public String getCmdPath() {
        return URI.create(request.getUrl()).getPath();
    }

    @Override
    public String getBody() throws Exception {
        return request instanceof PureJSONRequest ? ((PureJSONRequest<?>) request).getPureJSON() : "{}";
    }

    @Override
    public void onResponse(String body) {
        onResult(request.parseNetworkResponse(
                new NetworkResponse(200, new HashMap<>(), body.getBytes(StandardCharsets.UTF_8), null)));
    }

    @Override
    public void onFailure(int errorCode, String error) {
        onResult(Response.<T>error(new NetworkException(error)));
    }

    /** An upload (a file message's file) has no JSON body for the link: it goes over HTTP. */
    public boolean isUpload() {
        return request instanceof MultipartRequest;
    }

    /** Sends the request as a plain HTTP request instead, on the calling thread. */
    public void runOverHttp() {
        onResult(NetManager.getInstance().performRequest(request));
    }

    protected abstract void onResult(Response<T> response);
}
