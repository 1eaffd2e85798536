/*
 * Answers a bridge query about which client features are available. execute reads a "features"
 * array from the request, then on the main thread starts an Rx job that builds one JSON object
 * keyed by each requested name. The success consumer sets that object as the response data and
 * completes; the error consumer replies with an error string. The callback is kept open so the
 * answer can arrive after execute returns.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.utils.LoginContactUtils;
import com.galvonex.utils.RxUtils;

import app.prefs.TeamConfig;

import app.util.ResourceUtils;

import io.reactivex.functions.Consumer;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import io.reactivex.annotations.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureQueryOperation extends BaseOperation {

    @Override
    public void execute(final JsRequest request, final JsResponse response) throws Exception {
        response.setKeepCallback(true);
        JSONObject params = request.getParams();
        // A missing parameter object marks the response failed with a message and returns before
        // any job starts.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        final JSONArray features = params.optJSONArray("features");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RxUtils.subscribeWithError(new ObservableOnSubscribe<JSONObject>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<JSONObject> e) throws Exception {
                        JSONObject result = new JSONObject();
                        // Each name becomes one key, and a repeated name just overwrites the same
                        // key, so ["cast","cast"] yields a single "cast" entry.
                        for (int i = 0; i < features.length(); i++) {
                            String feature = features.optString(i);
                            switch (feature) {

                                // The four named features are switch flags, reported as 1 when on
                                // and 0 when off.
                                case "filePreview":
                                    result.put("filePreview",
                                            TeamConfig.isFilePreview() ? 1 : 0);
                                    break;
                                case "fileDownload":
                                    result.put("fileDownload",
                                            FileSafeUtils.isConfigOpen() ? 1 : 0);
                                    break;
                                case "ext":
                                    result.put("ext",
                                            LoginContactUtils.isFeatureEnabled() ? 1 : 0);
                                    break;
                                case "cast":
                                    result.put("cast",
                                            DelegateHelper.INSTANCE.isEnableCast() ? 1 : 0);
                                    break;
                                default:
                                    // Any other name is looked up through DelegateHelper and its
                                    // value is copied as is; a null lookup leaves the key out, so
                                    // ["cast","unknown"] with cast on and no value for unknown
                                    // gives {"cast":1}.
                                    Object val = DelegateHelper.INSTANCE.getFeatureValue(feature);
                                    if(val != null){
                                        result.put(feature, val);
                                    }
                                    break;
                            }

                        }


                        e.onNext(result);
                        e.onComplete();
                    }
                }, new Consumer<JSONObject>() {
                    @Override
                    public void accept(@NonNull JSONObject msg) throws Exception {
                        response.setData(msg);
                        response.complete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure while building the result is reported as one generic error
                        // string, without the exception details.
                        response.error(ResourceUtils.getString(R.string.js_bridge_9));
                    }
                });
            }
        });
    }

    public FeatureQueryOperation(Activity activity, Object... param) {
        super(activity, param);
    }
}
