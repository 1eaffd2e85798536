package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;

import config.AppContextHolder;
import util.GsonHolder;
import webapi.AppIdHolder;

/**
 * A "storage.*" operation: key/value storage of one light app, kept apart from every other app's.
 * The app is the one the page's container registered (AppIdHolder); without it the call fails.
 */
abstract class StorageOperation extends ParamsOperation<StorageOperation.Params, AppIdHolder> {

    /** The parameters the storage calls take. */
    public static class Params implements IProguard {
        public String key;
        public String value;
    }

    @Override
    protected Params parseData(String jsonData) {
        return jsonData == null || jsonData.isEmpty() ? null : GsonHolder.getGson().fromJson(jsonData, Params.class);
    }

    @Override
    protected final void execute(Params params, AppIdHolder app) {
        String appId = app == null ? null : app.getAppId();
        if (appId == null || appId.isEmpty()) {
            error("storage needs a light app");
            return;
        }
        SharedPreferences storage = AppContextHolder.getContext()
                .getSharedPreferences("js_storage_" + appId, Context.MODE_PRIVATE);
        execute(storage, params == null ? new Params() : params);
    }

    protected abstract void execute(SharedPreferences storage, Params params);
}
