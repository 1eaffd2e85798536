/*
 * Searches roles by keyword in the signed-in user's company and regroups the results by
 * application. getPureJSON turns the include and exclude app ID lists into one comma-separated
 * list of IDs to search. parse flattens the roles of every returned group and rebuilds one
 * RoleGroup per app ID. The app ID fields are overwritten with defaults when empty, so later
 * builds of the same request reuse those values.
 */
package com.galvonex.contact.role.requests;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import rolemodel.RoleGroup;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索角色
 */
public class SearchRoleTagForMobileRequest extends PureJSONRequest<List<RoleGroup>> {
    private String keyWord;
    private String appIds;
    private String notAppIds;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("eid", Me.get().open_eid);
        obj.put("keyWord", this.keyWord);
        // When no include list was set, a fixed default list is written back into the field
        // itself, not just used for this body.
        if (TextUtils.isEmpty(appIds)) {
            appIds = "SYS,10104,101091023,101091429";
        }
        if (TextUtils.isEmpty(notAppIds)) {
            notAppIds = "";
        }
        // Both lists are split on commas, blank entries are dropped and the rest trimmed into
        // sets, so "a, ,b" becomes {a, b}.
        String[] appIdArrays = appIds.split(",");
        Set<String> appIdsSet = Arrays.stream(appIdArrays)
                .filter(StringUtils::isNotBlank)
                .map(String::trim)
                .collect(Collectors.toSet());
        String[] notAppIdArrays = notAppIds.split(",");
        Set<String> notAppIdsSet = Arrays.stream(notAppIdArrays)
                .filter(StringUtils::isNotBlank)
                .map(String::trim)
                .collect(Collectors.toSet());
        // Excluded IDs are removed: appIds "a,b" with notAppIds "b" leaves {a}, sent as "a". After
        // the join, the order follows the set's iteration, not the input order.
        appIdsSet.removeAll(notAppIdsSet);
        String appIdsNeedSearch = String.join(",", appIdsSet);
        // If exclusion empties the list and the include list was exactly "SYS" (for example appIds
        // "SYS", notAppIds "SYS"), a placeholder ID is sent instead. Any other emptied list is
        // sent as "".
        if (TextUtils.isEmpty(appIdsNeedSearch) && "SYS".equals(appIds.trim())) {
            appIdsNeedSearch = "a_non_existent_appid";
        }
        obj.put("appIds", appIdsNeedSearch);
        return obj.toString();
    }

    @Override
    protected List<RoleGroup> parse(String json) throws ParseException {
        try {
            // A null or empty body returns null; otherwise the array is read as RoleGroup objects
            // only to gather their roles.
            JSONArray array = TextUtils.isEmpty(json) ? null : new JSONArray(json);
            List<RoleGroup> res = null;
            if (array != null && array.length() > 0) {
                List<RoleGroup> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    result.add(new RoleGroup(array.optJSONObject(i)));
                }
                // Roles from all groups are pooled into a set, so roles equal under RoleInfo's
                // equality are kept once and their order is lost.
                Set<RoleInfo> roleInfos = result.stream().flatMap(it -> it.getRoles().stream()).collect(Collectors.toSet());
                Map<String, String> appIdType = new HashMap<>();
                Map<String, List<RoleInfo>> roles = new HashMap<>();
                for (RoleInfo roleInfo : roleInfos) {
                    // Roles without an app ID or a role type are dropped. If every role lacks one,
                    // the result is an empty list rather than null.
                    if (roleInfo == null
                            || TextUtils.isEmpty(roleInfo.getAppId())
                            || TextUtils.isEmpty(roleInfo.getBelongRoleType())) {
                        continue;
                    }
                    // When several roles share an app ID, the group's type is taken from whichever
                    // of them comes last in set order.
                    appIdType.put(roleInfo.getAppId(), roleInfo.getBelongRoleType());
                    roles.computeIfAbsent(roleInfo.getAppId(), k -> new ArrayList<>()).add(roleInfo);
                }
                List<RoleGroup> roleGroups = new ArrayList<>();
                // One new RoleGroup is made per app ID, in HashMap order. roles.get always finds a
                // list, because both maps gain the same keys together.
                appIdType.forEach((appId, roleType) -> {
                    RoleGroup roleGroup = new RoleGroup();
                    roleGroup.setAppId(appId);
                    roleGroup.setBelongRoleType(roleType);
                    roleGroup.setRoles(roles.get(appId));
                    roleGroups.add(roleGroup);
                });
                res = roleGroups;
            }
            return res;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public SearchRoleTagForMobileRequest(Response.ResponseListener<List<RoleGroup>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/roletag/searchRoleTagForMobile"), responseListener);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public void setNotAppIds(String notAppIds) {
        this.notAppIds = notAppIds;
    }
}
