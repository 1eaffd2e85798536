package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import config.AppContextHolder;

public class ExtSocialOperation extends BaseSocialOperation {
    public ExtSocialOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // Inside the "com.melvenix.client" package this call is refused with a not-supported
        // message. Every other package goes on to BaseSocialOperation.
        if(TextUtils.equals("com.melvenix.client",AppContextHolder.get().getPackageName())){
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.ext_social_not_support_public));
        }else {
            super.execute(request,response);
        }
    }
}
