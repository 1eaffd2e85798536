package callback;

import org.json.JSONObject;

/**
 * ResponseCallback under the name some callers use; bridge callers answer through onSuccess with
 * the result object or onError with a code and message.
 */
public abstract class ResultCallback<T> extends ResponseCallback<T> {

    public void onSuccess(JSONObject result) {
    }

    public void onError(int errorCode, String message) {
    }
}
