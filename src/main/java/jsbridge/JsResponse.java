package jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;
import ui.web.WebPage;
import webbridge.JsResultDispatcher;

/**
 * The answer to one JsRequest. An operation fills it (success, error text and code, data) and
 * sends it; the page gets it through JsResultDispatcher as the callback of its request. Unless
 * the operation marks it async, the dispatcher sends it when the operation returns. It goes out
 * once, or again and again while keepCallback is set (listeners, progress).
 */
public class JsResponse {
    private final WebPage webPage;
    private final String pageId;
    private final String callbackId;

    private boolean success = true;
    private String error = "";
    private int errorCode;
    private Object data;
    private boolean async;
    private boolean keepCallback;
    private boolean sent;

    public JsResponse(WebPage webPage, String pageId, String callbackId) {
        this.webPage = webPage;
        this.pageId = pageId;
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return error;
    }

    public void setMessage(String message) {
        this.error = message;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorMessage(String error) {
        this.error = error;
    }

    public void setDescription(String error) {
        this.error = error;
    }

    public void setFailure(String error) {
        this.success = false;
        this.error = error;
    }

    public void setFailed(String error) {
        setFailure(error);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setCode(int code) {
        this.errorCode = code;
    }

    public void setStatusCode(int code) {
        this.errorCode = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Answers with the result. */
    public void setResult(Object data) {
        success(data);
    }

    public void setResultData(Object data) {
        this.data = data;
    }

    public void sendExtra(Object data) {
        this.data = data;
    }

    public void setFailMessage(String error) {
        setFailure(error);
    }

    /** Shows the text to the user as a toast; nothing goes to the page. */
    public void showTip(final String text) {
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(text));
    }

    /** Adds one key to the data object. */
    public void put(String key, Object value) throws JSONException {
        if (!(data instanceof JSONObject)) {
            data = new JSONObject();
        }
        ((JSONObject) data).put(key, value);
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    /** false: the operation sends the answer itself later (the same as async). */
    public void setAutoFinish(boolean autoFinish) {
        this.async = !autoFinish;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    /** true: the operation answers later itself, once (as setAutoFinish(false)); setKeepCallback keeps a callback open. */
    public void setKeepAlive(boolean keepAlive) {
        this.async = keepAlive;
    }

    public void keepAlive(boolean keepAlive) {
        setKeepAlive(keepAlive);
    }

    public boolean isSent() {
        return sent;
    }

    /** The JSON the page gets: {"success":"true|false","error":..,"errorCode":..,"data":..}. */
    public String toResult() {
        return BaseOperation2.buildResult(success, error, String.valueOf(errorCode), data);
    }

    /** Sends the answer as it stands. */
    public void send() {
        if (sent && !keepCallback) {
            return;
        }
        sent = true;
        async = true;
        JsResultDispatcher.getInstance().dispatch(webPage, pageId, callbackId, toResult());
    }

    /** Sends a failure the operation has set and not sent yet (it is the answer, also of a call that would answer later). */
    public void sendFailureIfSet() {
        if (!sent && !success) {
            send();
        }
    }

    public void finish() {
        send();
    }

    public void complete() {
        send();
    }

    public void reply(boolean success) {
        this.success = success;
        send();
    }

    public void success(Object data) {
        this.success = true;
        this.data = data;
        send();
    }

    public void respond(Object data) {
        success(data);
    }

    public void sendData(Object data) {
        success(data);
    }

    public void sendSuccess(Object data) {
        success(data);
    }

    public void sendSuccess(Object data, boolean keepCallback) {
        this.keepCallback |= keepCallback;
        success(data);
        this.keepCallback = keepCallback;
    }

    public void sendResult(Object data) {
        success(data);
    }

    public void sendResult(Object data, boolean keepCallback) {
        sendSuccess(data, keepCallback);
    }

    public void replySuccess(Object data, boolean keepCallback) {
        sendSuccess(data, keepCallback);
    }

    /** Sends data while the page keeps listening on the same callback. */
    public void notifyData(Object data) {
        sendSuccess(data, true);
    }

    public void fail(String error) {
        this.success = false;
        this.error = error;
        send();
    }

    public void error(String error) {
        fail(error);
    }

    public void sendError(String error) {
        fail(error);
    }

    public void sendErrorMessage(String error) {
        fail(error);
    }

    public void sendFailure(String error) {
        fail(error);
    }

    public void replyFail(String error, boolean keepCallback) {
        this.keepCallback |= keepCallback;
        fail(error);
        this.keepCallback = keepCallback;
    }
}
