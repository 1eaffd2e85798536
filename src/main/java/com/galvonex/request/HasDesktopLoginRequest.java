/*
 * Posts an empty JSON body to the desktopOnlineStatus endpoint with appkey and signature headers
 * and reads back the list of devices. Gson parses the reply into the Foo wrapper, and its devices
 * list becomes the result. Each ResultModel carries a device's id, device name and client name.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * 判断用户是否在pc端或web端登录
 *
 */
public class HasDesktopLoginRequest extends PureJSONRequest<List<HasDesktopLoginRequest.ResultModel>> {
    public HasDesktopLoginRequest(Response.ResponseListener<List<ResultModel>> listener) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/user/desktopOnlineStatus"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jobj = new JSONObject();
        return jobj.toString();
    }

    @Override
    protected List<ResultModel> parse(String json) throws ParseException {
        Gson gson = new Gson();

        // The result stays null when the reply is malformed JSON, because that exception is only
        // printed. It is also null when Gson yields null for empty input or the reply has no
        // devices key, so callers must handle null.
        List<ResultModel> list = null;
        try {
            Foo foo = gson.fromJson(json, Foo.class);
            if (foo != null) {
                list = foo.devices;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Gson fills the public devices field by name, so the reply's top-level object must carry the
     * list under the key "devices".
     */
    public static class Foo implements IProguardKeeper {
        public List<ResultModel> devices;
    }

    /**
     * Gson fills these fields only when the keys match exactly (id, deviceName, clientName), and a
     * missing key leaves its field null.
     */
    public static class ResultModel implements IProguardKeeper {
        public String id;
        public String deviceName;
        public String clientName;
    }


}
