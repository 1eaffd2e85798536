/*
 * Opens the profile page for the openId the page supplies. An id ending in EXT_SUFFIX opens the
 * user info screen directly. Any other id is resolved on the server first. The reply then decides
 * between a profile for wbUserId + EXT_SUFFIX and the ordinary profile of the returned person.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.OpenPersonRequest;
import com.dornemex.eas.eclite.message.openserver.OpenPersonResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.ApiClient;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import callback.ResponseCallback;
import config.AppConstants;
import settings.SettingsStore;

import org.json.JSONObject;

public class OpenUserInfoOperation extends BaseOperation {
    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        openUser(request, response);
    }

    public OpenUserInfoOperation(Activity activity) {
        super(activity);
    }

    /**
     * 打开用户信息页
     */
    private void openUser(final JsRequest request, final JsResponse response) {
        final JSONObject params = request.getParams();
        // This early error uses the request's response and leaves it synchronous; all later
        // replies use mResponse, the field inherited from BaseOperation, after it has been set
        // async.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        mResponse.setAsync(true);

        String openId = params.optString("openId");// 对方的openId
        if (!StringUtils3.isEmpty(openId)) {
            if(openId.endsWith(AppConstants.EXT_SUFFIX)){
                // The null result is sent as soon as the screen starts; this class handles no
                // activity result for it.
                IntentLauncher.openUserInfoForResultById(mActivity,openId,-1);
                mResponse.sendResult(null);
            }else {
                // 用户
                OpenPersonRequest openPersonRequest = new OpenPersonRequest();
                openPersonRequest.setOpenId(openId);
                openPersonRequest.setToken(SettingsStore.getInstance().getOpenId());
                ApiClient.send(openPersonRequest, new OpenPersonResponse(), new ResponseCallback<BaseOpenResponse>() {
                    @Override
                    public void onResponse(BaseOpenResponse result) {
                        // A reply that arrives after the activity has begun finishing is dropped
                        // without sending anything.
                        if (ActivityUtils.isFinishing(mActivity)) return;
                        if (result.isOk()) {
                            OpenPersonResponse pr = (OpenPersonResponse) result;
                            PersonDetail person = pr.getPerson();
                            if(person == null){
                                mResponse.sendError("");
                                return;
                            }
                            String wbUserId = person.wbUserId;
                            // A server person with a wbUserId opens under wbUserId + EXT_SUFFIX,
                            // the same id form the direct external branch above uses; otherwise
                            // IntentLauncher opens the returned person as is.
                            if(!StringUtils3.isEmpty(wbUserId)){
                                Intent intent = new Intent();
                                intent.setClass(mActivity, XTUserInfoFragmentNewActivity.class);
                                intent.putExtra("userId",wbUserId + AppConstants.EXT_SUFFIX);
                                mActivity.startActivity(intent);
                            }else {
                                IntentLauncher.openUserInfo(mActivity,person);
                            }
                            // Success carries a null result; a failed request or a missing person
                            // sends an empty error message.
                            mResponse.sendResult(null);
                        } else {
                            mResponse.sendError("");
                        }
                    }
                });
            }
        } else {
            // An empty or missing openId fails with the same js_bridge_2 message as missing
            // params.
            mResponse.sendError(ResourceUtils.getString(R.string.js_bridge_2));
        }
    }
}
