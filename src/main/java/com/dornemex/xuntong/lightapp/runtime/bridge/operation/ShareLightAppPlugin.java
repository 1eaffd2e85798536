/*
 * Turns a web page's share request into a launch of the native share screens. handle checks the
 * JSON arguments first. For the card share type, it resolves recipient ids and inserts an
 * interactive card on the server through blocking network calls, with a loading dialog posted to
 * the UI thread meanwhile, and writes the card result back into the request JSON under
 * _android_local_card_* keys. shareWithParams then copies the JSON into a Bundle, passes card data
 * as a JSON string in thumbUrl, writes large image data to a file, and starts either the contact
 * picker or the forward-target picker, sometimes after resolving an openId.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.Base64Utils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import codec.EncodeUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webapi.AppIdSource;
import locale.LocaleUtils;
import app.hybrid.MixCloudHosts;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.GetUserInfoByJobNoRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.galvonex.utils.Base64Encoder;
import com.galvonex.utils.JsonUtils;
import com.galvonex.utils.PersonIdResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareLightAppPlugin extends BaseOperation {
    // 插入卡片结果
    private static class CardResult {
        /**
         * Starts as true and is set to false only inside generateCard, either when recipient
         * lookup fails or when the insert call or its parsing fails.
         */
        boolean success = true;

        /**
         * Holds the error text on failure; on success generateCard sets it to an empty string.
         */
        String message;

        String cardId;

        /**
         * Holds baseInfo.bindData from the server's reply, not the cardData that was sent, and is
         * null when the reply lacks it.
         */
        String cardJson;

        /**
         * Is 0 when the reply has no createTime.
         */
        long createTime;

        /**
         * Holds element 0 of resolveRecipients' result. It stays null when notifyTo was not given.
         * JSONObject.put with a null value removes the key, so the _android_local_card_* entries
         * and the later extras then simply lack it.
         */
        JSONArray notifyToPersonIds;

        /**
         * Holds element 1 of the same result: ids of the form wbUserId + "_ext".
         */
        JSONArray notifyToExtIds;

        JSONArray onlyToPersonIds;

        JSONArray onlyToExtIds;
    }

    /**
     * Runs the card-generation step, if the type asks for one, before delegating to
     * shareWithParams. generateCard and the calls it makes run on the calling thread and wait on
     * the network.
     */
    @Override
    public void handle(JsRequest request,
                       JsResponse response) throws Exception {
        JSONObject params = request.getJson();
        if (params == null) {
            // 使用固定提示语, 因为params为空取不到错误信息
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // Any other share type, or an absent shareType (optString gives an empty string), skips
        // the card block and goes straight to shareWithParams.
        String shareType = params.optString("shareType");
        // 生成卡片
        if (ShareConstants.ShareTypes.CARD.value().equals(shareType)) {
            JSONObject baseState = params.optJSONObject("baseState");
            String outTrackId = params.optString("outTrackId");
            String appId = params.optString("appId");
            // Only appId is checked here; an empty outTrackId is passed through unchanged.
            if (TextUtils.isEmpty(appId)) {
                response.setSuccess(false);
                response.setMessage("参数错误：outTrackId或appId为空");
                return;
            }
            // A missing baseState gives null here, so it fails this check; generateCard can
            // therefore rely on baseState being non-null.
            String cardTemplateId = baseState == null ? null : baseState.optString("cardTemplateId");
            if (TextUtils.isEmpty(cardTemplateId)) {
                response.setSuccess(false);
                response.setMessage("参数错误：baseState.cardTemplateId为空");
                return;
            }
            JSONArray personState = params.optJSONArray("personState");
            // notifyTo and onlyTo are read as raw values because resolveRecipients acts only on a
            // JSONObject and treats any other form as "no recipients".
            Object notifyTo = params.opt("notifyTo");
            Object onlyTo = params.opt("onlyTo");
            // 显示生成卡片Loading
            activity.runOnUiThread(this::showLoading);

            // generateCard runs between the two runOnUiThread posts, so the dialog stays up for
            // the whole recipient lookup and card insert.
            CardResult cardResult = generateCard(appId, outTrackId, baseState,
                    personState, notifyTo, onlyTo);
            // 隐藏Loading
            activity.runOnUiThread(ShareLightAppPlugin::hideLoading);

            // On failure the bridge response carries the message and a toast repeats it.
            // shareWithParams is not reached, so no share screen opens.
            if (!cardResult.success) {
                response.setSuccess(false);
                response.setMessage(cardResult.message);
                activity.runOnUiThread(() -> showCardError(cardResult));
                return;
            }
            // 加入卡片明文
            params.put("_android_local_card_id", cardResult.cardId);
            params.put("_android_local_card_json", cardResult.cardJson);
            params.put("_android_local_card_createTime", cardResult.createTime);
            params.put("_android_local_card_notifyToPersonIds", cardResult.notifyToPersonIds);
            params.put("_android_local_card_notifyToExtIds", cardResult.notifyToExtIds);
            params.put("_android_local_card_onlyToPersonIds", cardResult.onlyToPersonIds);
            params.put("_android_local_card_onlyToExtIds", cardResult.onlyToExtIds);
        }
        shareWithParams(request, response);
    }

    /**
     * Reads every share argument, fills one Bundle, and opens a picker activity. The choice
     * depends on the arguments: with a selected array it opens PersonContactsSelectActivity,
     * otherwise ForwardingSelectActivity. When openId is set, the launch waits for
     * PersonIdResolver's callback.
     */
    private void shareWithParams(final JsRequest request,
                                 final JsResponse response) throws Exception {
        AppIdSource info = getComponent(AppIdSource.class);
        JSONObject params = request.getJson();
        if (params == null) {
            // 使用固定提示语, 因为params为空取不到错误信息
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        String personIds = params.optString("personIds");

        // 可见黑名单，不选中成员
        JSONArray ignore = params.optJSONArray("ignore");
        // 可见白名单，默认选中成员
        JSONArray selected = params.optJSONArray("selected");
        String theme = params.optString("theme");
        String text = params.optString("text");
        String imageData = params.optString("imageData", "");

        String lightAppId = params.optString("lightAppId");
        // lightAppId and appId both fall back to the id from the AppIdSource component when the
        // page leaves them empty and that component exists.
        if (TextUtils.isEmpty(lightAppId) && info != null) { // 应用ID
            lightAppId = info.getAppId();
        }
        String shareType = params.optString("shareType");
        String appId = params.optString("appId");
        if (TextUtils.isEmpty(appId) && info != null) { // 其实相当于应用ID
            appId = info.getAppId();
        }
        String appName = params.optString("appName");
        String title = params.optString("title");
        String content = params.optString("content");
        String thumbData = params.optString("thumbData");
        if (!TextUtils.isEmpty(thumbData)) {
            // Only non-empty thumbnail data is encoded; an empty string is passed on as is.
            thumbData = Base64Encoder.encode(thumbData);
        }
        String thumbUrl = params.optString("thumbUrl");
        // 构建卡片分享到轻应用
        if (ShareConstants.ShareTypes.CARD.value().equals(shareType)) {
            JSONObject extraParams = new JSONObject();
            extraParams.put("cardId",
                    params.optString("_android_local_card_id"));
            extraParams.put("cardJson",
                    params.optString("_android_local_card_json"));
            extraParams.put("createTime",
                    params.optLong("_android_local_card_createTime"));
            extraParams.put("onlyTo",
                    params.optJSONArray("_android_local_card_onlyToPersonIds"));
            extraParams.put("onlyToExt",
                    params.optJSONArray("_android_local_card_onlyToExtIds"));
            extraParams.put("notifyTo",
                    params.optJSONArray("_android_local_card_notifyToPersonIds"));
            extraParams.put("notifyToExt",
                    params.optJSONArray("_android_local_card_notifyToExtIds"));
            // notifyToAll defaults to false and forwardControl to 0 when absent.
            extraParams.put("notifyToAll", params.optBoolean("notifyToAll"));
            extraParams.put("forwardControl", params.optInt("forwardControl", 0));
            extraParams.put("outTrackId", params.optString("outTrackId"));
            // With no title from the page, the title becomes the bracketed English card label, and
            // a zh entry with the Chinese label is written into params.i18n. Any i18n object the
            // page sent is overwritten in this case.
            if (TextUtils.isEmpty(title)) {
                title = "[" + ResourceUtils.getLocalizedString(Locale.ENGLISH, R.string.interactive_card_msg) + "]";
                JSONObject zhBundle = new JSONObject();
                zhBundle.put("title", "[" + ResourceUtils.getLocalizedString(Locale.CHINESE, R.string.interactive_card_msg) + "]");
                JSONObject i18nBundle = new JSONObject();
                i18nBundle.put("zh", zhBundle);
                params.put("i18n", i18nBundle);
            }

            // Example: i18n {"zh":{"title":"[A]"}} with title "[B]" gives
            // {"zh":"[A]","default":"[B]"}. On a device whose language code is zh, the title
            // becomes "[A]". On an en device there is no "en" key, so "[B]" stays.
            JSONObject i18n = buildI18nTitle(params, title);

            if (i18n != null) {
                extraParams.put("contentBundle", i18n);
                String lang = getLanguageCode();
                if (!i18n.optString(lang).equals("")) {
                    title = i18n.optString(lang);
                }
            }
            // 卡片信息通过thumbUrl传递
            thumbUrl = extraParams.toString();
        }

        String webpageUrl = params.optString("webpageUrl");
        String cellContent = params.optString("cellContent");
        String sharedObject = params.optString("sharedObject");
        String callbackUrl = params.optString("callbackUrl");
        // unreadMonitor defaults to the string "0", and both isShowExt and isShowEcosphere default
        // to true.
        String unreadMonitor = params.optString("unreadMonitor", "0");
        final boolean toChat = params.optBoolean("toChat");

        ArrayList<ExclusiveRedPacketPerson> users = new ArrayList<>();

        boolean isShowExt = params.optBoolean("isShowExt", true);
        // 是否显示生态圈
        boolean isShowEcosphere = params.optBoolean("isShowEcosphere", true);
        String redpkgExtType = null;
        String primaryContent = null;
        String contentUrl = null;
        String redpkgTemplateId = null;
        // -1 marks "not given" and keeps customStyle out of the bundle. When a params object
        // exists, optInt returns 0 for a missing key, so the bundle then gets 0 rather than
        // nothing.
        int customStyle = -1;
        String groupId = null;
        String personId = null;
        String groupClass = null;
        String openId = null;
        // Every field is read through getJSONObject("params"). If that value is not a JSON object,
        // the exception is caught and all these locals keep their null or -1 defaults. A failure
        // part way, for example a users entry that is not an object, keeps only the values read
        // before it.
        if (params.has("params")) {
            try {
                groupId = params.getJSONObject("params").optString("groupId");
                groupClass = params.getJSONObject("params").optString("groupClass");
                personId = params.getJSONObject("params").optString("personId");
                openId = params.getJSONObject("params").optString("openId");
                JSONArray array = params.getJSONObject("params").optJSONArray("users");
                // Each users entry becomes an ExclusiveRedPacketPerson with avatarUrl, wbUseId and
                // name. Missing fields become empty strings.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ExclusiveRedPacketPerson person = new ExclusiveRedPacketPerson();
                        person.avatarUrl = array.getJSONObject(i).optString("avatarUrl");
                        person.wbUseId = array.getJSONObject(i).optString("wbUseId");
                        person.name = array.getJSONObject(i).optString("name");
                        users.add(person);
                    }
                }
                redpkgExtType = params.getJSONObject("params").optString("redpkgExtType");
                // redpkgTemplateId stays null, and is left out of the bundle, unless the key is
                // present.
                if (params.getJSONObject("params").has("redpkgTemplateId")) {
                    redpkgTemplateId = params.getJSONObject("params").optString("redpkgTemplateId");
                }
                customStyle = params.getJSONObject("params").optInt("customStyle");
                primaryContent = params.getJSONObject("params").optString("primaryContent");
                contentUrl = params.getJSONObject("params").optString("contentUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String intentReqNotAppIds = null;
        // notAppIds is read only when roles is a JSON object; otherwise the bundle entry is null.
        if (params.optJSONObject("roles") != null) {
            intentReqNotAppIds = params.optJSONObject("roles").optString("notAppIds");
        }

        final Bundle bundle = new Bundle();
        bundle.putString("shareType", shareType);
        bundle.putString("appId", appId);
        bundle.putString("appName", appName);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("thumbData", thumbData);
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("cellContent", cellContent);
        bundle.putString("sharedObject", sharedObject);
        bundle.putString("callbackUrl", callbackUrl);
        bundle.putString("lightAppId", lightAppId);
        bundle.putBoolean("toChat", toChat);
        bundle.putString("thumbUrl", thumbUrl);
        // originalEid and subAppId are taken from the signed-in user and the light-app id, not
        // from the page. subAppId falls back to an empty string.
        bundle.putString("originalEid", Me.get().open_eid);
        bundle.putString("subAppId",
                MixCloudHosts.transformAppIdOrDefault(lightAppId, ""));
        bundle.putString("text", text);

            // Strings longer than 128 * 1024 = 131072 characters are decoded and written to a .jpg
            // file, and only its path goes in the bundle; imageData is set to empty. The file name
            // joins a digest of the data with the current thread's CPU time in milliseconds. The
            // file is written only if that name does not exist yet.
            if (imageData.length() > 128 * 1024) {
                //操作图片流
                byte[] byteArr = Base64Utils.decode(imageData);
                String rndFileName = EncodeUtils.digest(imageData) + SystemClock.currentThreadTimeMillis();
                File tempFile = new File(ImageUitls.Folders.imageDir + rndFileName + ".jpg");
                if (!tempFile.exists()) {
                    FileUtils.writeByteArrayToFile(tempFile, byteArr);
                }
                bundle.putString("imageDataFile", tempFile.getAbsolutePath());
                bundle.putString("imageData", "");
            } else {
                // Only the image share type requires image data; for it an empty imageData ends
                // the call with an error and no activity starts. Other types pass an empty string
                // on.
                if (null != shareType && ShareConstants.ShareTypes.IMAGE.value().equals(shareType)) {
                    if (TextUtils.isEmpty(imageData)) {
                        response.setError(ResourceUtils.getString(R.string.return_result_image_null));
                        return;
                    }
                }
                bundle.putString("imageData", imageData);
            }

            bundle.putString("theme", theme);
            bundle.putString("unreadMonitor", unreadMonitor);

            // A groupId takes precedence: selectedPersonId is set from personId only when groupId
            // is empty. A resolved openId later overwrites selectedPersonId.
            if (!StringUtils3.isEmpty(groupId)) {
                bundle.putString("selectedGroupId", groupId);
            } else if (!StringUtils3.isEmpty(personId)) {
                bundle.putString("selectedPersonId", personId);
            }
            //保存群的分类groupClass
            bundle.putString("groupClass", groupClass);

            if (users.size() > 0) {
                bundle.putSerializable("users", users);
            }
            if (!StringUtils3.isBlank(redpkgExtType)) {
                bundle.putString("redpkgExtType", redpkgExtType);
            }
            if (!TextUtils.isEmpty(redpkgTemplateId)) {
                bundle.putString("redpkgTemplateId", redpkgTemplateId);
            }
            if (!TextUtils.isEmpty(primaryContent)) {
                bundle.putString("primaryContent", primaryContent);
            }
            if (!TextUtils.isEmpty(contentUrl)) {
                bundle.putString("contentUrl", contentUrl);
            }
            if (customStyle != -1) {
                bundle.putInt("customStyle", customStyle);
            }
            //是否显示外部联系人
            bundle.putBoolean("intent_extra_extfriend", isShowExt);
            //是否显示生态圈
            bundle.putBoolean("isShowEcosphere", isShowEcosphere);

            //传递轻应用下的排除角色
            bundle.putString("intent_req_notappids", intentReqNotAppIds);

            // A selected array, even an empty one, picks the contact-selection path and ends the
            // method there. ignore is read only on this path, so an ignore list without selected
            // has no effect.
            if (selected != null) {
                List<String> blacklist = new ArrayList<>();
                List<String> whitelist = new ArrayList<>();
                for (int i = 0; i < selected.length(); i++) {
                    String selectedId = selected.optString(i);
                    // Empty ids and the user's own oId are dropped, so the user is never
                    // pre-selected. Example: ["", "u1", own oId] gives a whitelist of ["u1"].
                    if (!StringUtils3.isEmpty(selectedId) && !Me.get().oId.equals(selectedId)) {
                        whitelist.add(selectedId);
                    }
                }
                if (!whitelist.isEmpty()) {
                    bundle.putStringArrayList("extra_whitelist_lightapp", (ArrayList<String>) whitelist);
                }

                if (ignore != null) {
                    for (int i = 0; i < ignore.length(); i++) {
                        String ignoreId = ignore.optString(i);
                        if (!StringUtils3.isEmpty(ignoreId)) {
                            blacklist.add(ignoreId);
                        }
                    }
                    if (!blacklist.isEmpty()) {
                        bundle.putStringArrayList("extra_blacklist_lightapp", (ArrayList<String>) blacklist);
                    }
                }

                if (StringUtils3.isEmpty(openId)) {
                    IntentLauncher.startActivityNoHistory(activity,
                            PersonContactsSelectActivity.class, bundle);
                } else {
                    // The picker starts only when resolution succeeds. On failure nothing opens,
                    // and the response is marked failed only when the resolver asks for a message
                    // to be shown.
                    new PersonIdResolver(activity, new PersonIdResolver.Callback() {
                        @Override
                        public void onResolved(String id) {
                            bundle.putString("selectedPersonId", id);
                            IntentLauncher.startActivityNoHistory(activity,
                                    PersonContactsSelectActivity.class, bundle);
                        }

                        @Override
                        public void onFailed(boolean needShowToast) {
                            if (needShowToast) {
                                response.setSuccess(false);
                                response.setMessage(ResourceUtils.getString(R.string.openid_not_exist));
                            }
                        }
                    }).resolve(openId);
                }
                return;
            }

            // Persons come from the local cache, so ids the cache lacks are dropped without
            // notice. With no usable ids the key is left out.
            ArrayList<PersonDetail> lastPersons = parsePersons(personIds);
            if (lastPersons != null && lastPersons.size() > 0) {
                bundle.putSerializable(
                        "selected_person_key",
                        lastPersons);
            }
            // Marks the launch as coming from a light app; this flag is set only on the forward
            // path, not on the contact-selection path.
            bundle.putBoolean("is_from_light_app", true);
            if (StringUtils3.isEmpty(openId)) {
                IntentLauncher.startActivityNoHistory(activity,
                        ForwardingSelectActivity.class, bundle);
            } else {
                new PersonIdResolver(activity, new PersonIdResolver.Callback() {
                    @Override
                    public void onResolved(String id) {
                        bundle.putString("selectedPersonId", id);
                        IntentLauncher.startActivityNoHistory(activity,
                                ForwardingSelectActivity.class, bundle);
                    }

                    @Override
                    public void onFailed(boolean needShowToast) {
                        if (needShowToast) {
                            response.setSuccess(false);
                            response.setMessage(ResourceUtils.getString(R.string.openid_not_exist));
                        }
                    }
                }).resolve(openId);
            }
    }

    /**
     * activity, used by every instance method here, is inherited from BaseOperation and set
     * through this constructor.
     */
    public ShareLightAppPlugin(Activity activity, Object... objects) {
        super(activity, objects);
    }

    private void showLoading() {
        LoadingDialogs.getInstance().show(activity, null, true, false);
    }

    /**
     * Static because it needs no instance state: it dismisses through the LoadingDialogs
     * singleton, which also lets handle pass it as a method reference.
     */
    private static void hideLoading() {
        LoadingDialogs.getInstance().dismiss();
    }

    private void showCardError(CardResult cardResult) {
        // Uses the application context, so the toast does not hold a reference to the activity.
        // The text is the message generateCard stored in the result.
        Toast.makeText(activity.getApplicationContext(), cardResult.message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Collects the non-empty title of each locale entry under i18n into a flat map keyed by
     * locale. "default" is added only when at least one locale has a title. Returns null rather
     * than an empty object, so the caller can skip the contentBundle and title override.
     */
    private static JSONObject buildI18nTitle(JSONObject bridge, String defTitle) {
        JSONObject result = new JSONObject();
        JSONObject i18n = bridge.optJSONObject("i18n");
        if (i18n != null) {
            Iterator<String> iterator = i18n.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject localeJson = i18n.optJSONObject(key);
                if (localeJson == null || localeJson.optString("title").equals("")) {
                    continue;
                }
                JsonUtils.putObject(result, key, localeJson.optString("title"));
            }
            if (result.length() > 0) {
                JsonUtils.putObject(result, "default", defTitle);
            }
        }
        return result.length() <= 0 ? null : result;
    }

    private static String getLanguageCode() {
        // Keeps only the part before the first hyphen, so "en-US" gives "en". If reading the tag
        // throws, for example on a null tag, the code falls back to "zh".
        String lang = LocaleUtils.getLanguageTag();
        try {
            return lang.split("-")[0];
        } catch (Exception e) {
            return "zh";
        }
    }

    /**
     * Accepts three forms: a JSON array string (detected by any "["), a comma-separated list, or a
     * single id. Returns null for empty input and a possibly empty list otherwise. In each form,
     * ids missing from the person cache and the current user's own id are skipped.
     */
    private ArrayList<PersonDetail> parsePersons(String personIds) {
        ArrayList<PersonDetail> lastPersons = null;
        if (!StringUtils3.isEmpty(personIds)) {
            lastPersons = new ArrayList<>();
            if (personIds.contains("[")) {
                // A malformed JSON array is caught without any message; persons added before the
                // failure are kept.
                try {
                    JSONArray personJson = new JSONArray(personIds);
                    if (personJson.length() > 0) {
                        for (int i = 0; i < personJson.length(); i++) {
                            String id = personJson.optString(i);
                            if (!StringUtils3.isEmpty(id)) {
                                PersonDetail person = Cache.getPersonDetail(id);
                                if (person != null && !Me.get().isCurrentMe(id)) {
                                    lastPersons.add(person);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else if (personIds.indexOf(",") != -1) {
                // Parts are not trimmed, so "a, b" looks up "a" and " b".
                String[] ids = personIds.split(",");
                for (String id : ids) {
                    PersonDetail person = Cache.getPersonDetail(id);
                    if (person != null && !Me.get().isCurrentMe(id)) {
                        lastPersons.add(person);
                    }
                }
            } else {
                PersonDetail person = Cache.getPersonDetail(personIds);
                if (person != null && !Me.get().isCurrentMe(personIds)) {
                    lastPersons.add(person);
                }
            }
        }

        return lastPersons;
    }

    //根据给的id查参与者id
    private static Response<List<JSONArray>> queryPersonIds(JSONArray userIds, int userType) {
        if (userType == 0) {
            // Empty oids are skipped and the trailing comma is removed, so ["a", "", "b"] becomes
            // "a,b".
            StringBuilder oidsBuilder = new StringBuilder();
            for (int i = 0; i < userIds.length(); i++) {
                String oid = userIds.optString(i);
                if (!TextUtils.isEmpty(oid)) {
                    oidsBuilder.append(oid).append(',');
                }
            }
            if (oidsBuilder.length() == 0) {
                return Response.error(new NetworkException("参数错误：oid is invalid."));
            } else {
                oidsBuilder.deleteCharAt(oidsBuilder.length() - 1);
                OidToPersonsRequest request =
                        new OidToPersonsRequest(null);
                request.setParams(oidsBuilder.toString());
                Response<List<PersonDetail>> response =
                        NetManager.getInstance().performRequest(request);
                if (response.isSuccess()) {
                    JSONArray personIds = new JSONArray();
                    JSONArray extIds = new JSONArray();
                    if (response.getResult() != null) {
                        for (PersonDetail person : response.getResult()) {
                            // For oids every returned person appears in both arrays, in the order
                            // the server returned them.
                            personIds.put(person.id);
                            extIds.put(person.wbUserId + "_ext");
                        }
                    }
                    return Response.success(Arrays.asList(personIds, extIds));
                } else {
                    return Response.error(response.getError());
                }
            }
        } else if (userType == 1) {
            GetUserInfoByJobNoRequest request = new GetUserInfoByJobNoRequest(userIds, null);
            Response<List<PersonDetail>> response = NetManager.getInstance().performRequest(request);
            if (response.isSuccess()) {
                JSONArray personIds = new JSONArray();
                // For job numbers the ext ids go through a HashSet, which removes duplicates but
                // does not keep the order. Person ids are kept only for persons whose eid matches
                // the user's own open_eid.
                Set<String> extIds = new HashSet<>();
                if (response.getResult() != null) {
                    for (PersonDetail person : response.getResult()) {
                        extIds.add(person.wbUserId + "_ext");
                        if (TextUtils.equals(person.eid, Me.get().open_eid)) {
                            personIds.put(person.id);
                        }
                    }
                }
                return Response.success(Arrays.asList(personIds, new JSONArray(extIds)));
            } else {
                return Response.error(response.getError());
            }
        }
        return Response.error(new NetworkException("参数错误：userType is invalid."));
    }

    /**
     * 构建插入卡片请求对象
     *
     * @param appId      应用id
     * @param outTrackId 轨迹id
     * @param baseState  基础数据
     * @param person     参与人id参数
     * @return 请求对象
     */
    private static JSONRequest buildCardMsgRequest(String appId,
                                                   String outTrackId,
                                                   @NonNull JSONObject baseState,
                                                   @Nullable JSONArray person) {
        JSONObject body = new JSONObject();
        try {
            // 应用id
            body.put("appId", appId);
            // 外链轨迹id
            body.put("outTrackId", outTrackId);
            // 构建基础info
            JSONObject baseInfo = new JSONObject();
            // set模板id
            String templateId = baseState.optString("cardTemplateId");
            baseInfo.put("templateId", templateId);
            // set 基础dataContent数据
            String dataContent = baseState.optString("cardData");
            baseInfo.put("dataContent", dataContent);
            body.put("baseInfo", baseInfo);
            // Each object in person becomes one personInfo. Entries that are not objects are
            // skipped, and the key is left out when the array is null or empty.
            if (person != null && person.length() > 0) {
                JSONArray personInfoList = new JSONArray();
                for (int i = 0; i < person.length(); i++) {
                    JSONObject p = person.optJSONObject(i);
                    if (p == null) {
                        continue;
                    }
                    // 构建personInfo
                    JSONObject personInfo = new JSONObject(p,
                            new String[]{"toUserIdList", "eid", "userType"});
                    // set personInfo 模板id
                    personInfo.put("templateId", p.optString("cardTemplateId"));
                    // set personInfo dataContent
                    personInfo.put("dataContent", p.optString("cardData"));
                    // 检查入参oids是否存在，有值时作为toUserIdList，并删除eid和userType
                    JSONArray oids = p.optJSONArray("oids");
                    // When oids are given they replace toUserIdList, and eid and userType are
                    // removed, so the server reads the list as oids.
                    if (oids != null) {
                        personInfo.put("toUserIdList", oids);
                        personInfo.remove("eid");
                        personInfo.remove("userType");
                    }
                    personInfoList.put(personInfo);
                }
                body.put("personInfoList", personInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONRequest("gateway/groupassist/cardmsg/putCardMsg", body.toString(), null);
    }

    /**
     * 生成卡片
     *
     * @param appId       应用id
     * @param outTrackId  外链轨迹id
     * @param baseState   基础数据
     * @param personState 参与人数据
     * @param notifyTo    提醒参与者
     * @param onlyTo      可见参与者
     * @return 卡片生成结果
     */
    private static CardResult generateCard(String appId, String outTrackId, @NonNull JSONObject baseState, @Nullable JSONArray personState,
                                           @Nullable Object notifyTo, @Nullable Object onlyTo) {
        // Runs the steps in order: notifyTo lookup, onlyTo lookup, then the card insert. The first
        // failure returns at once, so later network calls are never made.
        CardResult result = new CardResult();
        // 构建提醒可见id
        if (notifyTo != null) {
            Response<List<JSONArray>> response = resolveRecipients(notifyTo);
            if (!response.isSuccess()) {
                result.success = false;
                result.message = response.getError().getErrorMessage();
                return result;
            }
            // resolveRecipients always returns two arrays on success, so get(0) and get(1) are
            // safe here.
            result.notifyToPersonIds = response.getResult().get(0);
            result.notifyToExtIds = response.getResult().get(1);
        }
        // 构建指定可见id
        if (onlyTo != null) {
            Response<List<JSONArray>> response = resolveRecipients(onlyTo);
            if (!response.isSuccess()) {
                result.success = false;
                result.message = response.getError().getErrorMessage();
                return result;
            }
            result.onlyToPersonIds = response.getResult().get(0);
            result.onlyToExtIds = response.getResult().get(1);
        }
        // 构造请求
        JSONRequest request = buildCardMsgRequest(appId, outTrackId, baseState, personState);
        // 执行插入动作
        Response<String> response = NetManager.getInstance().performRequest(request);
        String errorMsg = null;
        String cardId = null;
        String dataContent = null;
        long createTime = 0;
        boolean success = true;
        if (response.isSuccess()) {
            String body = response.getResult();
            try {
                JSONObject resultJson = new JSONObject(body);
                // getString throws when cardId is missing. A missing baseInfo makes the next line
                // throw a NullPointerException. Both are caught, leaving cardId or dataContent
                // null, and the check below turns that into a failure.
                cardId = resultJson.getString("cardId");
                dataContent = resultJson.optJSONObject("baseInfo").optString("bindData");
                // A missing createTime leaves 0.
                createTime = resultJson.optLong("createTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cardId == null || dataContent == null) {
                success = false;
                errorMsg = "Generate card failed.";
            } else {
                errorMsg = "";
            }
        } else {
            success = false;
            errorMsg = response.getError().getErrorMessage();
        }
        result.success = success;
        result.message = errorMsg;
        result.cardId = cardId;
        result.cardJson = dataContent;
        result.createTime = createTime;
        return result;
    }

    /**
     * Queries the server only for a JSONObject with a non-empty toUserIdList; userType defaults to
     * 0 (oids) when absent. Any other value, such as an array, a string or an empty list, counts
     * as "no recipients" and succeeds with two empty arrays.
     */
    private static Response<List<JSONArray>> resolveRecipients(Object object) {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            JSONArray userIds = json.optJSONArray("toUserIdList");
            if (userIds != null && userIds.length() > 0) {
                return queryPersonIds(userIds, json.optInt("userType"));
            }
        }
        return Response.success(Arrays.asList(new JSONArray(), new JSONArray()));
    }
}
