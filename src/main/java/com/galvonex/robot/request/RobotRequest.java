/*
 * Looks up robots by id. requestRobots builds the request and hands it to NetManager's shared
 * instance. The body carries the ids as a JSON array under robotIds, and Gson turns the answer
 * array into RobotCtoModel objects for the listener.
 */
package com.galvonex.robot.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The details of robots by their ids (a newRobot command names the ids of the new robots).
 */
public class RobotRequest extends PureJSONRequest<List<RobotCtoModel>> {

    private final List<String> robotIds;

    public RobotRequest(List<String> robotIds, Response.ResponseListener<List<RobotCtoModel>> listener) {
        super(UrlUtils.buildDefaultUrl("/gateway/xt-robot/robot/listByIds"), listener);
        this.robotIds = robotIds;
    }

    /** Sends the request for the robots with these ids. */
    public static void requestRobots(List<String> robotIds, Response.ResponseListener<List<RobotCtoModel>> listener) {
        NetManager.getInstance().sendRequest(new RobotRequest(robotIds, listener));
    }

    @Override
    public String getPureJSON() throws JSONException {
        // new JSONArray(collection) copies the ids in list order. Example: ids [a, b] give
        // {"robotIds":["a","b"]}.
        return new JSONObject().put("robotIds", new JSONArray(robotIds)).toString();
    }

    @Override
    protected List<RobotCtoModel> parse(String data) throws ParseException {
        try {
            // The anonymous TypeToken subclass keeps the generic List<RobotCtoModel> type at run
            // time, which Gson needs to build RobotCtoModel elements rather than plain maps. Gson
            // reports malformed input as RuntimeExceptions, which are turned into ParseException
            // here.
            return new Gson().fromJson(data, new TypeToken<List<RobotCtoModel>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
    }
}
