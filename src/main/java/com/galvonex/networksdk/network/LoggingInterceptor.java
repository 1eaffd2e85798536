/*
 * Logs each outgoing request and the time it took to complete, then reports a structured entry
 * describing the call. Form field names are logged with their values masked, followed by the
 * header names. The call is timed with a monotonic clock around proceed, and logRequest turns the
 * request, response and duration into a LogEntry for Logger.report.
 */
package com.galvonex.networksdk.network;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;

import log.LogEntry;
import log.Logger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "d";

    private void logRequest(String reqParamsStr, Request request, okhttp3.Response response, int costTime) {
        // The entry gets type "7" and takes its URL, status, sizes and duration from the finished
        // call.
        LogEntry entry = new LogEntry();
        entry.setType("7");
        entry.setUrl(request.url().toString());

        String requestId = request.header("X-Request-Id");
        // A missing request id, or one containing "Request", is reported as "-1".
        if (TextUtils.isEmpty(requestId) || requestId.contains("Request")) {
            requestId = "-1";
        }
        entry.setRequestId(requestId);
        entry.setStatusCode(TextUtils.isEmpty(String.valueOf(response.code())) ? "0" : String.valueOf(response.code()));
        entry.setClassName(this.getClass().getSimpleName());
        entry.setMethodName("intercept");
        try {
            // A request without a body throws here, as does an unreadable length, and either case
            // is reported as size "0".
            entry.setRequestSize(String.valueOf(request.body().contentLength()));
        } catch (Exception e) {
            entry.setRequestSize("0");
        }
        entry.setCostTime(String.valueOf(costTime));
        try {
            // A null body is reported as "-1". OkHttp also gives -1 itself when the length is
            // unknown.
            entry.setResponseSize(String.valueOf(response.body().contentLength()));
        } catch (Exception e) {
            entry.setResponseSize("-1");
        }

        Logger.report("", entry);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 请求参数
        StringBuilder stringBuilder = new StringBuilder(" params[");

        // Only form bodies list their fields, so other body types add nothing here. Example:
        // fields user and pwd give " params[user:*** pwd:***  | header: ...]".
        if (request.body() instanceof FormBody) {
            FormBody formBody =
                (FormBody) request.body();
            int size = formBody.size();

            for (int i = 0; i < size; i++) {
                stringBuilder.append(formBody.name(i));
                stringBuilder.append(":");
                stringBuilder.append("***");
                stringBuilder.append(" ");
            }
        }

        // 请求头
        stringBuilder.append(" | header: ");
        // Header names are listed on one line so the whole request stays in a single log entry.
        stringBuilder.append(TextUtils.join(" ", request.headers().names()));
        stringBuilder.append("]");


        String msg = String.format("发送请求 %1$s %2$s", request.url(), stringBuilder.toString());
        Logger.debug(TAG, msg);

        // 请求开始时间
        long t1 = SystemClock.elapsedRealtime();
        // 请求
        okhttp3.Response response = chain.proceed(request);

        // 请求耗时
        long costTime = SystemClock.elapsedRealtime() - t1;

        // costTime comes from elapsedRealtime, so wall-clock corrections made during the call
        // don't skew it.
        msg = String.format("请求完成 %1$s in %2$s", request.url(), costTime + "");
        Logger.debug(TAG, msg);

        // The duration is narrowed to int milliseconds for the report entry.
        logRequest(String.format("发送请求 %1$s %2$s", request.url(), stringBuilder.toString()), request, response, (int) costTime);

        return response;
    }

    @Override
    public String toString() {
        return "LoggingInterceptor" + "@" + Integer.toHexString(hashCode());
    }
}
