/*
 * Finds the light apps that can undertake a requested action and opens the one that is chosen.
 * handle needs an UndertakeProvider service and reads action, sn and extras. It creates a
 * LightAppUndertakeModel with this operation as listener and asks it to load undertakers for the
 * action, the user's open_eid and the provider's info. The model answers through the listener
 * methods: a single undertaker has its app info loaded directly, several are offered in a dialog,
 * and onUndertakeSuccess replies success and opens the app. Every failure callback replies with
 * code 1.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.model.LightAppUndertakeModel;
import com.melvenix.android.ui.view.LightAppActionDialog;
import com.dornemex.eas.eclite.message.openapi.operation.params.GetActionUnderTakerParams;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.web.ui.LightAppUIHelper;
import app.util.ResourceUtils;
import jsapi.UndertakeProvider;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class LightAppUndertakeOperation extends BaseOperation implements LightAppUndertakeModel.UndertakeListener {

    /**
     * Replaced on every handle call, so callbacks refer to the latest request.
     */
    private LightAppUndertakeModel undertakeModel;
    private String action;
    /**
     * appId and appName are recorded when an undertaker is chosen, and onUndertakeSuccess reads
     * them to open the app.
     */
    private String appId;
    private String appName;
    /**
     * sn is kept from the request and passed to each loadAppInfo call.
     */
    private String sn;
    private String extras;

    public LightAppUndertakeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void onGetAddressFail() {
        resultSender.setSuccess(false);
        resultSender.setMessage(ResourceUtils.getString(R.string.get_light_app_address_error));
        resultSender.setCode(1);
        resultSender.send();
    }

    @Override
    public void onUndertakersLoaded(final GetActionUnderTakerParams params) {
        // Exactly one undertaker skips the dialog; a null or empty list ends in the failure
        // branch.
        if (params.undertakers != null && params.undertakers.size() == 1) {
            GetActionUnderTakerParams.UnderTaker items = params.undertakers.get(0);
            appId = items.appId;
            appName = items.name;
            undertakeModel.loadAppInfo(items.appId, sn, items.extras);
        } else if (params.undertakers != null && params.undertakers.size() > 1) {
            final LightAppActionDialog dialog = new LightAppActionDialog(activity);
            dialog.show();
            dialog.setData(params.undertakers);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // position indexes into the same list that was given to the dialog through
                    // setData.
                    GetActionUnderTakerParams.UnderTaker items = params.undertakers.get(position);
                    appId = items.appId;
                    appName = items.name;

                    undertakeModel.loadAppInfo(items.appId, sn, items.extras);
                }
            });
            // Dismissing the dialog without picking anything sends a failure.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    resultSender.setSuccess(false);
                    resultSender.setMessage(ResourceUtils.getString(R.string.get_app_list_error));
                    resultSender.setCode(1);
                    resultSender.send();
                }
            });
            dialog.show();
        } else {
            resultSender.setSuccess(false);
            resultSender.setMessage(ResourceUtils.getString(R.string.get_app_list_error));
            resultSender.setCode(1);
            resultSender.send();
        }
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        UndertakeProvider undertakeInfoProvider = (UndertakeProvider) getService(UndertakeProvider.class);
        // Without the provider, handle throws instead of replying.
        if (undertakeInfoProvider == null)
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.getString(R.string.not_support_use_by_i_webview_titlebar));

        resultSender.setAsync(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            resultSender.send();
            return;
        }

        action = params.optString("action");
        sn = params.optString("sn");
        extras = params.optString("extras");
        // The listener is set before loading so that the model's callbacks reach this operation.
        undertakeModel = new LightAppUndertakeModel();
        undertakeModel.setListener(this);

        // An empty or missing action fails with code 1, and nothing is loaded.
        if (TextUtils.isEmpty(action)) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            resultSender.send();
        } else {
            undertakeModel.loadUndertakers(action, Me.get().open_eid, undertakeInfoProvider.getUndertakeInfo());
        }

    }

    @Override
    public void onInfoFail() {
        resultSender.setSuccess(false);
        resultSender.setMessage(ResourceUtils.getString(R.string.get_light_app_info_error));
        resultSender.setCode(1);
        resultSender.send();
    }

    @Override
    public void onUndertakeSuccess(String eid, String extra) {
        resultSender.setSuccess(true);
        resultSender.setMessage("");
        resultSender.setCode(0);
        resultSender.send();
        // The success reply is sent before navigating to the app, using the eid passed in by the
        // model.
        LightAppUIHelper.goToApp(activity, appId, appName, eid);
    }
}
