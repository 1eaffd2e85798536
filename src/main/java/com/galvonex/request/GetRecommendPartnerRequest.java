/*
 * Requests one page of recommended partners for a user and hands the array reply to
 * RecommendPartnerResult for parsing. The body carries the user id, page number and type, a fixed
 * isNewVersion flag, and a last-time value read from UserPrefs when the body is built. The setters
 * fill the fields beforehand.
 */
package com.galvonex.request;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import entity.RecommendPartnerResult;

public class GetRecommendPartnerRequest extends PureJSONRequest<RecommendPartnerResult> {

    private String userId;
    private int pageNo;
    /**
     * type stays 0 until setType changes it.
     */
    private int type = 0;
    private long lastTime;

    public GetRecommendPartnerRequest(Response.ResponseListener<RecommendPartnerResult> listener) {
        super(UrlUtils.buildDefaultUrl("inforecommend/info/getpartner"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("pageNo", pageNo);
        obj.put("type", type);
        // The value comes from UserPrefs when the body is built, so it reflects whatever was
        // stored last.
        obj.put("lastTime", UserPrefs.getRecommendExtFriendWebUpdateTime());
        obj.put("isNewVersion", true);
        return obj.toString();
    }

    @Override
    protected RecommendPartnerResult parse(String jsonStr) throws ParseException {
        try {
            boolean empty = StringUtils3.isEmpty(jsonStr);
            if (empty) {
                // An empty body gives null instead of a result.
                return null;
            }
            JSONArray array = new JSONArray(jsonStr);
            RecommendPartnerResult fileParseResult = new RecommendPartnerResult(array);
            return fileParseResult;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }


    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
