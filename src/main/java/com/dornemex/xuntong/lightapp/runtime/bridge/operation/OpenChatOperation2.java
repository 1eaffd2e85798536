/*
 * Opens a one-to-one or group chat chosen by the page, resolving the target first when needed. An
 * openId takes priority over a groupId. An external-contact id is looked up in the local person
 * cache, an id starting with "XT-" goes to the public account service, and any other id is
 * resolved through a server person request. A groupId is loaded through GroupLoader first. With
 * isPopToRoot set, the chat starts for result with OPEN_CHAT, and onActivityResult then sends the
 * user to the home screen.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.message.openserver.OpenPersonRequest;
import com.dornemex.eas.eclite.message.openserver.OpenPersonResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.ApiClient;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.im.chat.ui.ChatActivity;
import app.links.GroupLoadCallback;
import app.links.GroupLoader;
import app.services.PersonServiceProvider;
import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import callback.ResponseCallback;
import config.AppConstants;
import log.Logger;
import kotlin.Unit;
import settings.SettingsStore;
import ui.web.ActivityResultListener;

import org.json.JSONObject;

public class OpenChatOperation2 extends BaseOperation implements ActivityResultListener {

    private static final String TAG = "k";

    public OpenChatOperation2(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final JsRequest request, final JsResponse response) throws Exception {
        final JSONObject params = request.getParams();
        // With no params the error returns synchronously; every later path sets async and must
        // call finish itself.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        response.setAsync(true);

        // optString returns "" for an absent key, so a missing openId or groupId reaches the
        // isEmpty checks below as an empty string.
        String openId = params.optString("openId");// 对方的openId
        final String groupId = params.optString("groupId");// 群ID
        final boolean isPopToRoot = params.optBoolean("isPopToRoot", false);// 是否需要退到主页面
        final String draft = params.optString("draft");
        final String msgId = params.optString("msgId");

        if (!StringUtils3.isEmpty(openId)) {
            // An id ending in EXT_SUFFIX opens the chat directly only if the cache holds it as an
            // external friend; otherwise the user info page opens. Both outcomes report success.
            if(openId.endsWith(AppConstants.EXT_SUFFIX)){
                PersonDetail detail = PersonCacheDao.getInstance().getByPersonId(openId);
                if(detail != null && detail.isExtFriend()){
                    if (isPopToRoot) {
                        openChat(detail,draft,msgId,true);
                    }else {
                        openChat(detail,draft,msgId,false);
                    }
                }else {
                    IntentLauncher.openUserInfoWithHeader(mActivity,openId,null);
                }
                response.setSuccess(true);
                response.finish();
            }else {
                // 判断是公共号还是用户
                if (openId.startsWith("XT-")) {
                    // Success is reported right away; the person detail page opens later, when the
                    // public account service calls back.
                    openPublicAccount(openId);
                    response.setSuccess(true);
                    response.finish();
                    // 公共号
                } else {
                    // 用户
                    OpenPersonRequest openPersonRequest = new OpenPersonRequest();
                    openPersonRequest.setOpenId(openId);
                    // The lookup is sent with the current user's openId from SettingsStore as its
                    // token.
                    openPersonRequest.setToken(SettingsStore.getInstance().getOpenId());
                    ApiClient.send(openPersonRequest, new OpenPersonResponse(), new ResponseCallback<BaseOpenResponse>() {
                        @Override
                        public void onResponse(BaseOpenResponse result) {
                            // A reply that arrives after the activity has begun finishing is
                            // dropped, and no screen is opened.
                            if (ActivityUtils.isFinishing(mActivity)) return;
                            if (result.isOk()) {
                                OpenPersonResponse pr = (OpenPersonResponse) result;
                                PersonDetail person = pr.getPerson();
                                if(person == null){
                                    response.setSuccess(false);
                                    response.setMessage(ResourceUtils.getString(R.string.js_bridge_3));
                                    response.finish();
                                    return;
                                }
                                // When the person's eid equals the current user's open_eid (same
                                // company), the chat uses the returned PersonDetail unchanged,
                                // honouring isPopToRoot.
                                if(TextUtils.equals(Me.get().open_eid,person.eid)){//同一公司
                                    if (isPopToRoot) {
                                        openChat(person,draft,msgId,true);
                                    }else{
                                        openChat(person,draft,msgId,false);
                                    }
                                    response.setSuccess(true);
                                    response.finish();
                                }else {//异公司（跳转外部关系人聊天）
                                    // For a person with a different eid, a new PersonDetail is
                                    // built with id wbUserId + EXT_SUFFIX (for example "u1" +
                                    // EXT_SUFFIX), so the chat opens as an external contact. Its
                                    // name prefers userName and falls back to name. This branch
                                    // always passes false, so isPopToRoot has no effect here.
                                    // Without a wbUserId the call fails with js_bridge_3.
                                    if(!StringUtils3.isEmpty(person.wbUserId)){
                                        PersonDetail person2 = new PersonDetail();
                                        person2.id = person.wbUserId + AppConstants.EXT_SUFFIX;
                                        person2.name = StringUtils3.isEmpty(person.userName) ? person.name : person.userName;
                                        person2.photoUrl = person.photoUrl;
                                        person2.status = person.status;
                                        person2.jobTitle = person.jobTitle;
                                        person2.defaultPhone = person.defaultPhone;
                                        person2.department = person.department;
                                        openChat(person2,draft,msgId,false);
                                        response.setSuccess(true);
                                        response.finish();
                                    }else {
                                        response.setSuccess(false);
                                        response.setMessage(ResourceUtils.getString(R.string.js_bridge_3));
                                        response.finish();
                                    }
                                }
                            } else {
                                response.setSuccess(false);
                                response.setMessage(ResourceUtils.getString(R.string.js_bridge_3));
                                response.finish();
                            }
                        }
                    });
                }
            }
        } else if (!StringUtils3.isEmpty(groupId)) {

            // GroupLoader gets groupId both in its constructor and in load. On success the chat
            // opens; on failure the response fails with js_bridge_4.
            new GroupLoader(new GroupLoadCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // 群里正常这么操作
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        // If a ChatActivity is already in the task, CLEAR_TOP closes the
                        // activities above it instead of stacking another chat on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("groupId", groupId);
                        if (!StringUtils3.isEmpty(draft)) {
                            intent.putExtra("draft", draft);
                        }
                        if(!TextUtils.isEmpty(msgId)){
                            intent.putExtra("msgId",msgId);
                        }
                        if (isPopToRoot) {
                            mActivity.startActivityForResult(intent, RequestCodes.OPEN_CHAT);
                        } else {
                            mActivity.startActivity(intent);
                        }
                        response.setSuccess(true);
                        response.finish();
                        return;
                    }
                    response.setSuccess(false);
                    response.setMessage(ResourceUtils.getString(R.string.js_bridge_4));
                    response.finish();
                }
            }, groupId).load(groupId);
        } else {
            // With neither openId nor groupId present, the call fails with js_bridge_5.
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_5));
            response.finish();
            return;
        }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any chat started with OPEN_CHAT opens the home screen, whatever the
        // result code; this is how isPopToRoot takes effect.
        if (requestCode == RequestCodes.OPEN_CHAT) {
            IntentLauncher.openHomeWithUri(mActivity, null);
        }
        return false;
    }

    private void openPublicAccount(String openId) {
        // enqueuePublicAccount takes a Kotlin function that returns Unit, which is why
        // openPersonDetail is declared with a Unit return type.
        PersonServiceProvider.getPersonService().enqueuePublicAccount(openId, detail -> openPersonDetail(detail));
    }

    /**
     * Logs the name and the current thread name, opens the detail page with empty text, and
     * returns null as its Unit result.
     */
    private Unit openPersonDetail(PersonDetail p) {
        Logger.d(TAG, "invoke: " + p.name + "，" + Thread.currentThread().getName());
        IntentLauncher.openPersonDetailWithText(mActivity, p,"");
        return null;
    }

    /**
     * Builds the chat intent from the person: id, the whole PersonDetail as header, name as title,
     * hasOpened and defaultPhone. draft and msgId are added only when non-empty. isResult picks
     * startActivityForResult with OPEN_CHAT, so that leaving the chat leads to the home screen.
     */
    private void openChat(PersonDetail person,String draft,String msgId,boolean isResult){
        Intent toChatIntent = new Intent();
        toChatIntent.putExtra("userId", person.id);
        toChatIntent.putExtra("header", person);
        toChatIntent.putExtra("title", person.name);//关系人也放在此处
        toChatIntent.putExtra("hasOpened", person.hasOpened());
        toChatIntent.putExtra("defaultPhone", person.defaultPhone);
        if (!StringUtils3.isEmpty(draft)) {
            toChatIntent.putExtra("draft", draft);
        }
        if(!TextUtils.isEmpty(msgId)){
            toChatIntent.putExtra("msgId",msgId);
        }
        toChatIntent.setClass(mActivity, ChatActivity.class);
        if (isResult) {
            mActivity.startActivityForResult(toChatIntent, RequestCodes.OPEN_CHAT);
        } else {
            mActivity.startActivity(toChatIntent);
        }
    }
}
