/*
 * Asks the server whether a set of users is online on desktop and on mobile. The body carries the
 * user ids given to setPersons. The reply is a JSON object keyed by user id, and Gson reads each
 * value into an OnlineBean. parse then flattens each bean into a bit mask, so listeners get a map
 * from user id to an int.
 */
package com.galvonex.pconline;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PcOnlineRequest extends PureJSONRequest<Map<String, Integer>> {

    private JSONArray persons;

    public PcOnlineRequest(Response.ResponseListener<Map<String, Integer>> listener) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/user/deviceOnline"), listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt leaves the key out when persons is null, so the body becomes {}.
        jsonObject.putOpt("userIds", persons);
        return jsonObject.toString();
    }

    @Override
    protected Map<String, Integer> parse(String s) throws ParseException {
    	// Any failure, including Gson returning null for an empty body, surfaces as
    	// ParseException.
    	try {
            Type type = new TypeToken<Map<String, OnlineBean>>() {
            }.getType();
            Map<String, OnlineBean> beanMap = new Gson().fromJson(s, type);
            // Entries with an empty user id or a null value are dropped before mapping, so the
            // result holds only usable ids.
            return beanMap.entrySet().stream()
                    .filter(entry -> !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null)
                    .map(entry -> Pair.create(entry.getKey(), entry.getValue().getIntValue()))
                    .collect(Collectors.toMap(pair -> pair.first, pair -> pair.second));
        } catch (Exception e) {
    		throw new ParseException(e);
    	}
    }

    public void setPersons(JSONArray persons) {
        this.persons = persons;
    }

    //值含义:桌面端在线的1位，移动在线的2位
    @Keep
    public static class OnlineBean {
        public Boolean desktop;
        public Boolean mobile;

        /**
         * Bit 1 marks desktop and bit 2 marks mobile. For example, desktop true and mobile true
         * gives 1|2 = 3, mobile alone gives 2, and both null gives 0.
         */
        public int getIntValue() {
            int value = 0;
            if (desktop != null && desktop) {
                value = value | 0x00000001;
            }
            if (mobile != null && mobile) {
                value = value | 0x00000002;
            }
            return value;
        }

    }
}
