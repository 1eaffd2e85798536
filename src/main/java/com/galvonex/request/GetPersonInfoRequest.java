/*
 * Looks up person details by ids by posting a token and an ids string, and parses the JSON array
 * reply into PersonInfo objects. setParams supplies both values and must run before the body is
 * built. getHeaders adds an app key and a signature from ClientIdProvider.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetPersonInfoRequest extends PureJSONRequest<List<PersonInfo>> {

    /**
     * The token and ids are sent exactly as given, and ids is one string that is neither split nor
     * checked here.
     */
    private String mToken;
    private String mIds;

    public GetPersonInfoRequest(Response.ResponseListener<List<PersonInfo>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/contacts/getPersonInfoById"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ids", mIds);
        obj.put("token", mToken);
        return obj.toString();
    }

    /**
     * 设置请求参数
     *
     * @param token token
     * @param ids   用户ids
     */
    public void setParams(String token, String ids) {
        mToken = token;
        mIds = ids;
    }

    @Override
    protected List<PersonInfo> parse(String jsonStr) throws ParseException {
        try {
            // The reply must be a top-level array, so an object or an empty body fails here and
            // becomes ParseException.
            JSONArray array = new JSONArray(jsonStr);
            List<PersonInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Elements that are not objects are dropped, so the list can be shorter than the
                // array, and an empty array gives an empty list.
                if (obj != null) {
                    PersonInfo info = new PersonInfo(obj);
                    infos.add(info);
                }
            }
            return infos;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
