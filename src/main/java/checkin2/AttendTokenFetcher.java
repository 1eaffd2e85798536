/*
 * Asks the server for an attendance clock token and passes the outcome to a caller-supplied
 * callback. fetchClockToken wraps the callback in a network listener, sends the request through
 * the shared NetManager, and returns without waiting. A null callback is allowed; the result is
 * then dropped.
 */
package checkin2;

import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.checkin.request.DAttendGenTokenRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

public class AttendTokenFetcher {

    /**
     * Receives exactly one of the two calls per request, as forwarded from the network listener.
     */
    public interface TokenCallback {
        void onSuccess(DAttendClockTokenBean tokenResult);
        void onFailure(NetworkException exception);
    }

    public static void fetchClockToken(final TokenCallback tokenCallback) {
        DAttendGenTokenRequest request = new DAttendGenTokenRequest(new Response.ResponseListener<DAttendClockTokenBean>() {
            @Override
            protected void onSuccess(DAttendClockTokenBean result) {
                if (tokenCallback != null) {
                    tokenCallback.onSuccess(result);
                }
            }

            @Override
            protected void onFailure(NetworkException exception) {
                if (tokenCallback != null) {
                    tokenCallback.onFailure(exception);
                }
            }
        });
        NetManager.getInstance().sendRequest(request);
    }
}
