/*
 * Keeps the app's corrected clock in line with the API host by reading the Date header of each
 * response from that host after the call completes. The parsed server time is compared with
 * AppTimeManager's corrected time, and that time is reset when the gap exceeds ten seconds. If
 * only the raw system clock is off, a warning is logged and nothing changes. Any failure in this
 * check is logged, and the response is still returned untouched.
 */
package com.galvonex.networksdk.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvonex.android.service.IRuntimeService;

import app.util.DateFormats;

import time.AppTimeManager;

import log.Logger;

import services.ServiceLocator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 把服务器时间矫正到本地
 */

public class ClockInterceptor implements Interceptor {
    /**
     * Locale.ENGLISH lets the English weekday and month names of an HTTP Date header parse
     * whatever the device locale is. This one instance is shared by every call, so a parse holds
     * its lock: calls parsing at once on OkHttp's threads corrupt each other's dates.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    @Override
    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // 发送请求
        okhttp3.Response response = chain.proceed(request);
        // Everything after proceed sits in this try, so a missing or malformed Date header or a
        // failing lookup never fails the call. An IOException from proceed still propagates.
        try {
            // 读取服务器返回的时间戳
            if (request.url() != null) {
                IRuntimeService iRuntimeService = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
                // Only responses from the runtime service's host are used, and the clocks of other
                // hosts are ignored.
                if (TextUtils.equals(request.url().host(), iRuntimeService.host())) {
                    // Without a Date header this is null, and the parse below throws into the
                    // catch.
                    String dateStr = response.header("Date");
                    long serverTime;
                    synchronized (dateFormat) {
                        serverTime = dateFormat.parse(dateStr).getTime();
                    }
                    long oriTime = time.AppTimeManager.getInstance().getCurrentTime();
                    long locTime = System.currentTimeMillis();

                    // Example: a serverTime of 1,000,000 and a corrected oriTime of 985,000 differ
                    // by 15,000 ms, which is over the 10,000 limit, so the server time becomes the
                    // new base.
                    if (Math.abs(serverTime - oriTime) > 10 * 1000 && serverTime > 0) {

                        time.AppTimeManager.getInstance().setServerTime(serverTime);
                        // newTime is read back after the reset only so the log can show the
                        // outcome of this correction.
                        long newTime = time.AppTimeManager.getInstance().getCurrentTime();

                        // 本地时间（已校正）与服务器时间差距大于10秒，重置时间
                        log.Logger.warn("ClockInterceptor", "重置时间 " + request.url().encodedPath()
                            + "\n本机时间（系统时间）" + locTime + "|" + DateFormats.formatTime(locTime)
                            + "\n本地时间（已校正过）" + oriTime + "|" + DateFormats.formatTime(oriTime)
                            + "\n服务器的时间（接口）" + serverTime + "|" + DateFormats.formatTime(serverTime)
                            + "\n当前时间（此次校正）" + newTime + "|" + DateFormats.formatTime(newTime)
                            + "\n" + request + "\n" + response + "\n" + response.headers());

                    } else if (Math.abs(serverTime - locTime) > 10 * 1000 && serverTime > 0) {
                        // This is reached when the corrected time is within ten seconds of the
                        // server. If the raw system clock still differs by more, it is only
                        // logged.
                        log.Logger.warn("ClockInterceptor", "本地时间与服务器时间不准" + request.url().encodedPath()
                            + "\n本机时间（系统时间）" + locTime + "|" + DateFormats.formatTime(locTime)
                            + "\n本地时间（已校正过）" + oriTime + "|" + DateFormats.formatTime(oriTime)
                            + "\n服务器的时间（接口）" + serverTime + "|" + DateFormats.formatTime(serverTime)
                            + "\n" + request + "\n" + response + "\n" + response.headers());
                    }
                }
            }
        } catch (Exception e) {
            log.Logger.error("ClockInterceptor", "从Header上解析Date失败！！！", e);
        }

        // The response is returned as received, and this interceptor never alters or consumes it.
        return response;
    }
}
