package route;

/**
 * A RouteCallback that gets typed data: Router2 calls beforeResult, then onDataResult, which
 * passes the result to onResult.
 */
public abstract class RouteCallbackWithData<T> implements RouteCallback<T> {

    public void beforeResult() {
    }

    public void onDataResult(boolean success, T data) {
        onResult(success, data);
    }

    public void onError(Object error) {
    }

    public void onFailure(Object result) {
    }

    public void onRawData(Object data) {
    }
}
