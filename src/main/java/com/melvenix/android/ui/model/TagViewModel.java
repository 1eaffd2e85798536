package com.melvenix.android.ui.model;

import android.app.Activity;
import android.widget.Toast;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

import app.util.ToastUtils;

/**
 * Tags a message "to handle later" on the server (the later-list of the user).
 */
public class TagViewModel {

    /**
     * @param showToast tell the user once the server has taken the mark (callers that show their
     *                  own tip pass false)
     */
    public static void markLater(final Activity activity, RecMessageItem message, final boolean showToast) {
        ObjectJsonRequest.newEmptyRequest(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/markLater.action"),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onResponse(String response) {
                        if (showToast && !activity.isFinishing()) {
                            Toast.makeText(activity, R.string.todo_later_tips1, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        ToastUtils.show(activity, exception.getErrorMessage());
                    }
                }).addPostJsonParam("groupId", message.groupId)
                .addPostJsonParam("msgId", message.msgId)
                .send();
    }
}
