/*
 * Checks the user's identity with a fingerprint or the app password and then fetches a ticket for
 * the given lightAppId, sending it to the page as data.ticket. execute keeps the callback open and
 * hands the work to AuthRunnable through runAsync. AuthRunnable picks the check from the type
 * argument, shows the matching dialog, and on success calls requestTicket, which shows a progress
 * dialog while a TicketRequest is sent. Failures use code 13400 for a cancelled check, 13401 for a
 * wrong password, 13402 for a failed ticket request and 13403 when ignoreYzjPwd refuses the
 * password path.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.RequestSender;
import com.dornemex.emp.net.message.mcloud.TicketRequest;
import com.dornemex.emp.net.message.mcloud.TicketResponse;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.galvonex.care.service.ICareService;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.dialog.MyDialogBtnNormal;

import app.util.ActivityUtils;
import app.util.ResourceUtils;
import environment.SessionCredentials;
import fingerprint.FingerprintHelper;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTicketOperation extends BaseOperation {
    /**
     * Package-private and replaced on each touchID request; the dialog's cancel handler uses it
     * again.
     */
    FingerprintIdentify fingerprintIdentify;
    /**
     * Replaced on each requestTicket and dismissed when the ticket response arrives.
     */
    private ProgressDialog progressDialog;

    public VerifyTicketOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The result comes from a dialog or network callback after execute returns, so the
        // callback stays open.
        response.setKeepCallback(true);
        runAsync(new AuthRunnable(request, response));
    }

    final void requestTicket(String lightAppId, final JsResponse response) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(ResourceUtils.getString(R.string.checkding));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ICareService.Companion.getInstance().assistAlertDialog(progressDialog);

        TicketRequest request = new TicketRequest();
        request.setAppId(lightAppId);
        RequestSender.send(request, new TicketResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResponse(BaseOpenResponse result) {
                // The dialog is dismissed before any outcome is sent, whether the request
                // succeeded or not.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result.isOk()) {
                    try {
                        // An ok result is taken to be the TicketResponse passed to send, so the
                        // ticket can be read from it.
                        TicketResponse rsp = (TicketResponse) result;
                        String ticket = rsp.getTicket();
                        JSONObject obj = new JSONObject();
                        obj.put("ticket", ticket);
                        response.setData(obj);
                        response.send();
                    } catch (JSONException e) {
                        // A JSON failure while building data is reported without a code, unlike
                        // the 13402 path below.
                        response.setSuccess(false);
                        response.setMessage(ResourceUtils.getString(R.string.ticket_error));
                        response.send();
                    }
                } else {
                    response.setSuccess(false);
                    response.setCode(13402);
                    response.setMessage(ResourceUtils.getString(R.string.get_ticket_fail));
                    response.send();
                }
            }
        });
    }

    class AuthRunnable implements Runnable {
        final JsRequest request;
        final JsResponse response;

        AuthRunnable(JsRequest request, JsResponse response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            JSONObject params = request.getParams();
            if (params == null) {
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
                response.send();
                return;
            }
            // Missing keys become empty strings, so a request without type ends in the js_bridge_2
            // failure at the bottom unless ignoreYzjPwd is set.
            String type = params.optString("type");
            final String lightAppId = params.optString("lightAppId");
            String tips = params.optString("prompt");
            boolean ignoreYzjPwd = params.optBoolean("ignoreYzjPwd", false);
            // Only the touchID type tries the fingerprint path; when fingerprintIdentify.c() is
            // false, type is rewritten to password so the same request falls through to the
            // password dialog.
            if ("touchID".equals(type)) {
                fingerprintIdentify = new FingerprintIdentify(activity.getApplicationContext());
                fingerprintIdentify.b();
                if (fingerprintIdentify.c()) {
                    String defaultTips = ResourceUtils.getString(R.string.fp_start);
                    // A prompt is put before the default text: prompt "Pay now" gives "Pay now,"
                    // followed by the fp_start string, while an empty prompt uses fp_start alone.
                    if (!TextUtils.isEmpty(tips)) {
                        tips += "," + defaultTips;
                    } else {
                        tips = defaultTips;
                    }
                    final MyDialogBtnNormal normal = (MyDialogBtnNormal) DialogUtils.showNormalDialogWithTitleRes(activity,
                            R.drawable.ic_fp_40px,
                            tips,
                            ResourceUtils.getString(R.string.ext_580),
                            new MyDialogBase.DialogClickListener() {
                                // Cancelling calls fingerprintIdentify.a(), finishes the activity
                                // through ActivityUtils and reports code 13400.
                                @Override
                                public void onClick(View view) {
                                    fingerprintIdentify.a();
                                    ActivityUtils.finish(activity);
                                    response.setSuccess(false);
                                    response.setCode(13400);
                                    response.setMessage(ResourceUtils.getString(R.string.user_cancel_check));
                                    response.send();
                                }
                            }, false, false);
                    normal.show();
                    // Failed, start-failed and mismatch outcomes only change the dialog's error
                    // text and send nothing; only onSucceed moves on to the ticket request.
                    fingerprintIdentify.d(3, new FingerprintHelper.IdentifyCallback() {
                        @Override
                        public void onSucceed() {
                            // The activity field may have changed or been cleared since the dialog
                            // was built, so the dialog is cancelled only when that activity is
                            // non-null and not finishing; the ticket is requested either way.
                            Activity currentActivity = VerifyTicketOperation.this.activity;
                            if (currentActivity != null && !currentActivity.isFinishing()) {
                                if (normal.isShowing()) {
                                    normal.cancel();
                                }
                            }
                            requestTicket(lightAppId, response);
                        }

                        @Override
                        public void onFailed(boolean isForce) {
                            normal.setErrorText(ResourceUtils.getString(R.string.fp_failed));
                        }

                        @Override
                        public void onStartFailed() {
                            normal.setErrorText(ResourceUtils.getString(R.string.fp_start_failed));
                        }

                        @Override
                        public void onNotMatch(int errorTimes) {
                            // errorTimes is formatted into the fp_not_match text.
                            normal.setErrorText(ResourceUtils.getFormattedString(R.string.fp_not_match, errorTimes));
                        }
                    });
                    // Returning here keeps a fingerprint request away from the ignoreYzjPwd check
                    // below.
                    return;
                } else {
                    type = "password";
                }
            }
            // This check follows the touchID fallback, so with ignoreYzjPwd set a fingerprint
            // request that fell back, any password or gesture request, and even an unknown type
            // all end with 13403.
            if (ignoreYzjPwd) {
                response.setSuccess(false);
                response.setCode(13403);
                response.setMessage(ResourceUtils.getString(R.string.fp_no_support));
                response.send();
                return;
            }
            // gesture is handled the same as password: both show the text entry dialog.
            if ("password".equals(type) || "gesture".equals(type)) {
                String defaultTips = ResourceUtils.getString(R.string.input_yzj_pwd);
                if (!TextUtils.isEmpty(tips)) {
                    tips += "," + defaultTips;
                } else {
                    tips = defaultTips;
                }
                DialogUtils.createDefaultEditDialog(activity, "", tips, "",
                        ResourceUtils.getString(R.string.ext_580),
                        new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.finish(activity);
                                response.setSuccess(false);
                                response.setCode(13400);
                                response.setMessage(ResourceUtils.getString(R.string.user_cancel_check));
                                response.send();
                            }
                        },
                        ResourceUtils.getString(R.string.btn_dialog_ok),
                        new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The entered text is read from the button view's tag; the
                                // activity is finished before the password is checked.
                                String tag = (String) view.getTag();
                                ActivityUtils.finish(activity);
                                if (SessionCredentials.verifyPassword(tag)) {
                                    requestTicket(lightAppId, response);
                                } else {
                                    response.setSuccess(false);
                                    response.setCode(13401);
                                    response.setMessage(ResourceUtils.getString(R.string.pwd_check_error));
                                    response.send();
                                }
                            }
                        }).show();
            } else {
                // Any other type fails with the js_bridge_2 message and no code.
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
                response.send();
            }
        }
    }

}
