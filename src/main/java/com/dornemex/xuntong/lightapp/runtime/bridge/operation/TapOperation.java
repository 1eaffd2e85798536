/*
 * Simulates a tap on the web page at coordinates sent by the page. execute checks that x and y are
 * present and readable as integers and converts them from dp to pixels with DensityUtils.dip2px.
 * It then posts an ACTION_DOWN after 100 ms and an ACTION_UP after 110 ms to the page's view. The
 * reply is sent right away, before either event is dispatched.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import common.DensityUtils;
import ui.web.WebPage;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class TapOperation extends BaseOperation {
    public TapOperation(Activity ctx, Object... modules) {
        super(ctx, modules);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
            response.setAsync(true);
            response.fail("param is null");
            return;
        }

        if (param.has("x") && param.has("y")) {
            // -1 marks a value optInt cannot read, so an x or y of -1 is rejected the same way as
            // text like "abc"; numeric strings such as "20" are accepted.
            int x = param.optInt("x", -1);
            int y = param.optInt("y", -1);
            if (x != -1 && y != -1) {
                WebPage page = getWebPage();
                // When the web page is not a View there is nowhere to dispatch events, and execute
                // returns without a reply.
                if (!(page instanceof View)) return;
                final View view = (View) page;
                final int pixelX = DensityUtils.dip2px(view.getContext(), x);
                final int pixelY = DensityUtils.dip2px(view.getContext(), y);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long downTime = SystemClock.uptimeMillis();
                        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, pixelX, pixelY,
                                0));
                    }
                },100L);
                // The UP event is posted 10 ms after the DOWN at the same pixel point, so the view
                // sees a short press.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long downTime = SystemClock.uptimeMillis();
                        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pixelX, pixelY,
                                0));
                    }
                },110L);
                response.setSuccess(true);
                response.setAsync(true);
                response.success(new JSONObject());
            } else {
                response.setSuccess(false);
                response.setAsync(true);
                response.fail("x or y is not int");
            }
        } else {
            response.setSuccess(false);
            response.setAsync(true);
            response.fail("no x or y");
        }
    }
}
