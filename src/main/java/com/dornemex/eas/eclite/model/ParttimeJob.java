/*
 * ParttimeJob holds a user's part-time positions, parsed from a JSON array that UserPrefs stores.
 * getMyParttimeJobsFromJson reads that text and hands the array to getParttimejobFromJson, which
 * calls parse once per element and collects the results in order.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseModel;

/**
 * 兼职岗位信息
 */
public class ParttimeJob extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /* id */
    public String orgId;

    /* 所在部门 */
    public String department;

    /* 岗位职位 */
    public String jobTitle;

    public int orgUserType;

    /* 企业名称 */
    public String companyName;

    /* #region 解析json数据 */
    public static List<ParttimeJob> getMyParttimeJobsFromJson() {
        // Any failure, including text that is not a JSON array, leaves jobs null, so callers must
        // handle null as well as an empty list.
        String jsonString = UserPrefs.getParttimeJobJson();
        List<ParttimeJob> jobs = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            jobs = getParttimejobFromJson(jsonArray);
        } catch (Exception e) {
        }
        return jobs;
    }

    public static List<ParttimeJob> getParttimejobFromJson(JSONArray jsonArray) {
        List<ParttimeJob> jobs = new ArrayList<ParttimeJob>();
        // An element that is not a JSON object is skipped, and the list keeps the order of the
        // remaining elements.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                ParttimeJob job = parse(json);
                jobs.add(job);
            } catch (JSONException e) {

            }
        }
        return jobs;
    }

    public static ParttimeJob parse(JSONObject json) {
        ParttimeJob job = null;
        // The object is created before any field is read, so if a read throws, the partly filled
        // job is returned instead of null. companyName is not read here.
        try {
            job = new ParttimeJob();
            job.orgId = BaseOpenResponse.getString(json, "orgId");
            job.department = BaseOpenResponse.getString(json, "department");
            job.jobTitle = BaseOpenResponse.getString(json, "jobTitle");
            job.orgUserType = BaseOpenResponse.getInt(json, "orgUserType");
            return job;
        } catch (Exception e) {
        }
        return job;
    }
    /* #endregion */
}
