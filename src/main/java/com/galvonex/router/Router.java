package com.galvonex.router;

import android.content.Context;
import android.os.Bundle;

import com.galvonex.framework.router.Router2;

/**
 * Opens a route url (a gardavex:// page) with extras through the app's route table (Router2).
 */
public final class Router {

    private Router() {
    }

    public static Request build(String url) {
        return new Request(url);
    }

    public static boolean open(Context context, String url) {
        return Router2.navigate(context, url);
    }

    /** A route url with the extras to hand to the page. */
    public static final class Request {
        private final String url;
        private final Bundle extras = new Bundle();

        Request(String url) {
            this.url = url;
        }

        public Request withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public boolean navigate(Context context) {
            return Router2.navigate(context, url, extras);
        }
    }
}
