/*
 * Shows a share dialog for inviting others to a group and reports to the page whether the share
 * finished. execute marks the reply async and, on the UI thread, reuses or creates the
 * ShareDialog, sets the share way from params, registers shareReceiver and displays the dialog.
 * The reply is sent later by the dialog's cancel button or by the invite-join-group broadcast, and
 * both unregister the receiver afterwards. receiverRegistered keeps registration and
 * unregistration paired across repeated calls.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.ShareDialog;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONException;

public class ShareInviteOperation extends BaseOperation {

    /**
     * Created on the first execute and reused by later calls, so the share way and cancel listener
     * are set again on it each time.
     */
    private ShareDialog shareDialog;

    private IntentFilter shareFilter;

    /**
     * Prevents a second registration on a repeated execute, and prevents unregistering a receiver
     * that is not registered, which Android rejects with an IllegalArgumentException.
     */
    private boolean receiverRegistered;

    public ShareInviteOperation(final Activity ctx, Object... modules) {
        super(ctx, modules);

        shareDialog = null;

        IntentFilter filter = new IntentFilter();
        filter.addAction("define_extcontact_add_friend");
        filter.addAction("com.galvonex.share.invitejoingroup");
        // The receiver is registered when the dialog is shown. Only the invite-join-group
        // action answers the page; the add-friend action is received and ignored.
        shareFilter = filter;
    }

    private void unregisterShareReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(shareReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void execute(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(shareDialog == null) {
                        shareDialog = new ShareDialog(activity);
                    }

                    // A missing shareWay makes getString throw. No dialog is shown and an
                    // error response is sent.
                    shareDialog.setShareWay(request.getParams().getString("shareWay"));
                    if (!receiverRegistered) {
                        activity.registerReceiver(shareReceiver, shareFilter);
                        receiverRegistered = true;
                    }
                    shareDialog.setTitleText(ResourceUtils.getString(R.string.ext_578));
                    shareDialog.display();
                    // The cancel listener replies with user_cancel and error code 1, then
                    // unregisters the receiver so a later broadcast sends no second reply for this
                    // request.
                    shareDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();

                            jsResponse.setSuccess(false);
                            jsResponse.setError(ResourceUtils.getString(R.string.user_cancel));
                            jsResponse.setErrorCode(1);
                            jsResponse.send();

                            unregisterShareReceiver();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsResponse.setSuccess(false);
                    jsResponse.setError(e.getMessage());
                    jsResponse.send();
                }
            }
        });
    }

    /**
     * A field initializer, so the receiver exists before the constructor body runs, and the same
     * instance is used for register and unregister.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galvonex.share.invitejoingroup".equals(intent.getAction())) {
                // isSuccess defaults to false, so a broadcast without the extra is reported as a
                // cancel with error code 1; a true value sends success with share_success and code
                // 0.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    jsResponse.setSuccess(true);
                    jsResponse.setError(ResourceUtils.getString(R.string.share_success));
                    jsResponse.setErrorCode(0);
                    jsResponse.send();
                } else {
                    jsResponse.setSuccess(false);
                    jsResponse.setError(ResourceUtils.getString(R.string.user_cancel));
                    jsResponse.setErrorCode(1);
                    jsResponse.send();
                }

                unregisterShareReceiver();
            }
        }
    };
}
