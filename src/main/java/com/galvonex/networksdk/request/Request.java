/*
 * Base for API calls. It holds the method, URL, timeout class, headers and listener, parses the
 * raw response body on a worker thread, and delivers the result or error through the listener.
 * parseNetworkResponse decodes the body, lets subclasses pull extras, then either hands the raw
 * text to parse or reads a JSON envelope of success, errorCode, error or errorMessage, and data.
 * Failures come back as Response.error values rather than thrown exceptions. finish detaches the
 * listener so later deliveries do nothing.
 */
package com.galvonex.networksdk.request;

import androidx.annotation.CallSuper;
import androidx.annotation.WorkerThread;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;

import app.util.ResourceUtils;

import core.ErrorMessages;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util.StringUtils2;

import log.Logger;

import org.json.JSONObject;

public abstract class Request<T> implements Serializable {

    private static final String TAG = Request.class.getSimpleName();
    /**
     * An enumeration defining the possible timeouts that can be set for calls.
     */
    public enum TimeMaster {
        /**
         * Each constant carries a fixed number exposed through getValue.
         */
        MINIMAL(2),
        SHORT(10),
        MEDIUM(30),
        LONG(60);

        public int value;

        TimeMaster(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Every request uses this timeout class unless setTimeMaster changes it.
     */
    private TimeMaster timeMaster = TimeMaster.SHORT;

    /**
     * 接口调用成功和失败的回调
     */
    private Response.ResponseListener<T> mListener = null;

    /**
     * http头
     */
    protected Map<String, String> resHeader;

    /**
     * 接口调用是http方式
     */
    private int mMethod;

    /**
     * 接口调用的 url
     */
    private String mUrl;

    /**
     * 接口请求是否被取消
     */
    private boolean mCanceled;

    /**
     * 接口调用的tag
     */
    private Object mTag;

    /**
     * 接口调用的 statusCode
     */
    protected int statusCode = -1;

    /**
     * Generated lazily by requestId() unless setRequestId sets it first.
     */
    private String requestId;

    public Request(int method, String url, Response.ResponseListener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    /**
     * initUrl runs inside this constructor, so a subclass override runs before that subclass's own
     * field initializers.
     */
    public Request(int method, Response.ResponseListener<T> listener) {
        mMethod = method;
        mListener = listener;

        mUrl = initUrl();
    }

    protected String initUrl() {
        // Subclasses that use the URL-less constructor must override this, or construction fails.
        throw new IllegalArgumentException("initUrl method must be override by subclass!");
    }

    /**
     * Provide a Map of params.
     */
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    private String jsonParams;

    /**
     * Get json params.
     */
    public String getJsonParams() {
        return jsonParams;
    }

    /**
     * Retrieve this request's method.
     */
    public int getMethod() {
        return this.mMethod;
    }

    /**
     * Retrieve the URL associated with this request.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param tag 回调时传回的tag
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Mark this request as canceled.
     */
    public void cancel() {
        mCanceled = true;
    }

    /**
     * Return true if this request has been canceled.
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Release the listener so no further result is delivered.
     */
    public void finish() {
        // After this, deliverResponse and deliverError do nothing.
        mListener = null;
    }

    /**
     * call caller's onSuccess when success
     */
    public void deliverResponse(T response) {
        // Reading the field once into a local means the null check and the call always use the
        // same listener.
        Response.ResponseListener<T> listener = mListener;
        if (listener != null) {
            listener.onSuccess(mTag, response);
        }
    }

    /**
     * call caller's onError when error
     */
    public void deliverError(NetworkException ex) {
        Response.ResponseListener<T> listener = mListener;
        if (listener != null) {
            listener.onError(mTag, ex);
        }
    }

    /**
     * 解析请求结果
     *
     * 做如下处理
     * 1.解析请求结果
     * 2.返回基本数据类型T
     *
     * 这里处理需要注意错误分成两大类：
     * 1. ParseException
     * 2. ServerException
     * 错误的具体处理逻辑看代码
     */
    @WorkerThread
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Logger.debug(TAG, "请求成功，开始解析结果");
        try {
            statusCode = response.getStatusCode();
            resHeader = response.getHeaders();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            String result = new String(response.getData(), "UTF-8");
            Logger.debug(TAG, getUrl() + " 请求结果，string result：" + result);

            // 由子类解析结果中的额外数据
            parseExtras(result);

            // 如果是字符串，非 json 格式，则直接返回
            if (handleRawResultData()) {
                return Response.success(parse(result));
            }

            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-boolean success field throws JSONException, which the last catch
            // wraps in a NetworkException.
            boolean success = jsonObject.getBoolean("success");
            int errorCode = 0;
            Object errorString = jsonObject.opt("errorCode");
            if (errorString != null) {
                // Example: "1001" gives 1001, while an empty string or an absent key leaves 0. A
                // non-numeric string throws NumberFormatException into the generic catch.
                if (!(errorString instanceof String) || !((String) errorString).isEmpty()) {
                    errorCode = Integer.valueOf(errorString.toString());
                }
            }
            String errorMsg = null;
            // When both keys exist, "error" takes precedence over "errorMessage".
            if (jsonObject.has("error")) {
                errorMsg = jsonObject.getString("error");
            } else if (jsonObject.has("errorMessage")) {
                errorMsg = jsonObject.getString("errorMessage");
            }
            if (!success && StringUtils2.isEmpty(errorMsg)) {
                // A failure with no message gets the generic error text.
                errorMsg = ResourceUtils.getString(ErrorMessages.ext_265);
            }
            // A null or missing data field becomes "". An object or array is passed on as its JSON
            // text.
            String data = jsonObject.isNull("data") ? "" : jsonObject.optString("data");
            if (success) {
                T ym = parse(data);
                Logger.debug(TAG, "解析结果成功：" + (ym == null ? "Void" : ym.getClass().getSimpleName()));
                return Response.success(ym);
            } else {
                // 后端返回数据 不是成功的情况
                if (!handleErrorResponse(errorCode, errorMsg, data)) {
                    throw new ServerException(errorCode, errorMsg, data);
                }
                throw new ServerException(errorCode, errorMsg, data);
            }
        } catch (ParseException e) {
            Logger.error(TAG, "解析结果失败：", e);
            return Response.error(e);
        } catch (ServerException e) {
            Logger.info(TAG, "服务端返回失败：errorCode=" + e.getErrorCode() + "errorMsg=" + e.getErrorMessage());
            // A server failure still lets parseFailure turn its data into a value that travels
            // with the error.
            return Response.error(e, parseFailure(e.getData()));
        } catch (Exception e) {
            Logger.error(TAG, "处理数据失败：", e);
            // Any other failure, including JSON and encoding errors, is wrapped as a
            // NetworkException.
            return Response.error(new NetworkException(e));
        }
    }

    /**
     * 解析请求结果
     * 当接口请求成功从服务器返回数据 需要对data里的数据进行解析
     */
    @WorkerThread
    protected abstract T parse(String data) throws ParseException;

    /** What a failed answer's data tells the caller; none unless the request reads it. */
    protected T parseFailure(String data) {
        return null;
    }

    /**
     * 处理接口调用过程中的异常
     */
    protected boolean handleErrorResponse(int errorCode, String errorMessage, String data) {
        // By default the error is reported as not handled.
        return false;
    }

    /**
     * 解析rawdata里面的其他数据，譬如头部数据等。
     */
    protected void parseExtras(String result) throws ParseException {
    }

    @WorkerThread
    protected boolean handleRawResultData() {
        // Returning true treats the body as something other than the JSON envelope, and the whole
        // text then goes to parse.
        return false;
    }

    public boolean needUseAgentInHeader() {
        return true;
    }

    public boolean needAcceptLanguageInHeader() {
        return true;
    }

    public boolean needOpenTokenInHeader() {
        return true;
    }

    @CallSuper
    public Map<String, String> getHeaders() {
        // customHeader is called once for the check and again for the result. With no custom map,
        // a fresh empty HashMap is returned on each call.
        if (customHeader() != null) {
            return customHeader();
        }
        return new HashMap<>();
    }

    // 用于子类对 header 自定义
    public Map<String, String> customHeader() {
        return null;
    }

    // 是否需要payload
    public boolean needPayload() {
        return true;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String requestId() {
        // The UUID is made on the first call and reused after that, until setRequestId replaces
        // it.
        if (requestId == null) {
            requestId = UUID.randomUUID().toString();
        }

        return requestId;
    }

    public void setMethod(int method) {
        this.mMethod = method;
    }

    public void setTimeMaster(TimeMaster timeMaster) {
        this.timeMaster = timeMaster;
    }

    public TimeMaster getTimeMaster() {
        return timeMaster;
    }

}
