/*
 * Fetches robot lists for several groups in one call: the group ids go out as a JSON array, and
 * Gson reads the reply into a map from string keys to lists of RobotCtoModel.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.robot.request.bean.RobotCtoModel;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

public class BatchGroupRobotListRequest extends PureJSONRequest<Map<String, List<RobotCtoModel>>> {

    private List<String> groupIds;

    public BatchGroupRobotListRequest(List<String> groupIds, Response.ResponseListener<Map<String, List<RobotCtoModel>>> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/batchGroupRobotList"), listener);
        this.groupIds = groupIds;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null groupIds list sends an empty object rather than a null array.
        if (groupIds != null) {
            jsonObject.put("groupIds", new JSONArray(groupIds));
        }
        return jsonObject.toString();
    }

    @Override
    protected Map<String, List<RobotCtoModel>> parse(String resultStr) throws ParseException {
        Gson gson = GsonHolder.getGson();
        Map<String, List<RobotCtoModel>> datas;
        try {
            // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson
            // builds RobotCtoModel objects instead of raw maps.
            datas = gson.fromJson(resultStr, new TypeToken<Map<String, List<RobotCtoModel>>>() {
            }.getType());
        } catch (Exception e) {
            // Gson errors are wrapped in ParseException so the base request sees a parse failure;
            // a null or empty result makes Gson return null, so the map itself may be null.
            e.printStackTrace();
            throw new ParseException(e);
        }
        return datas;
    }

}
