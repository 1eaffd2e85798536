/*
 * Fetches one organization's contact page from the org-persons endpoint and turns the JSON reply
 * into an OrgPeronsResponse. The constructor's orgId and cursor become the request parameters, and
 * getHeaders adds the app key and a signature. parse decodes the body and hands it to
 * parseOrgPersons, which fills the org's own fields, its child orgs, its people split by
 * leadership, its unallocated people and its parent chain.
 */
package com.galvonex.contact.request

import app.video.config.ClientIdProvider
import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import org.json.JSONObject

class GetOrgPersons(
    private val orgId: String,
    private val cursor: String,
    listener: Response.ResponseListener<OrgPeronsResponse>
) : Request<OrgPeronsResponse>(
    1,
    UrlUtils.buildDefaultUrl("/gateway/openorg/v2/contacts/orgPersons"),
    listener
) {



    override fun parse(responseData: String?): OrgPeronsResponse {
        // A malformed body makes the JSONObject constructor throw here, so only a parsed object
        // reaches parseOrgPersons.
        val json = JSONObject(responseData)
        return parseOrgPersons(json)
    }

    private fun parseOrgPersons(jsonObj: JSONObject?): OrgPeronsResponse {
        val s = OrgPeronsResponse()
        // Null input gives back an empty response with default fields and lists rather than
        // failing.
        if (jsonObj == null || "null" == jsonObj.toString()) {
            return s
        }

        s.id = jsonObj.optString("id")
        s.name = jsonObj.optString("name")
        s.parentId = jsonObj.optString("parentId")
        // optString renders a JSON null as the text "null", so that text becomes a real null here;
        // the other string fields keep it.
        if ("null" == s.parentId) s.parentId = null
        s.cursor = jsonObj.optString("cursor")
        s.personCountAll = jsonObj.optString("personCount")
        // Absent keys give "" from optString and 0 from optInt.
        s.unallotPersonCount = jsonObj.optInt("unallotPersonCount")
        s.unallotPersonCountVirtual = jsonObj.optString("unallotPersonCountVirtual")

        var t = jsonObj.optJSONArray("children")
        if (t != null) {
            for (i in 0 until t.length()) {
                val o = t.optJSONObject(i)
                // Entries that are not objects are skipped without error.
                if (o == null)
                    continue
                val ss = OrgInfo()
                ss.id = o.optString("id")
                ss.name = o.optString("name")
                ss.personCount = o.optString("personCount")
                ss.parentId = o.optString("parentId")
                // Child orgs that lack businessUnit get "0".
                ss.businessUnit = o.optString("businessUnit", "0")
                s.children.add(ss)
            }
        }

        t = jsonObj.optJSONArray("person")
        if (t != null) {
            for (i in 0 until t.length()) {
                val o = t.optJSONObject(i)
                if (o == null)
                    continue
                val p = OrgInfo(o)
                // isLeader decides which list each person joins.
                if (p.isLeader) {
                    s.adminPersons.add(p)
                } else {
                    s.memberPersons.add(p)
                }
            }
        }
        // allPersons puts every leader before every non-leader, so a person array of [member A,
        // leader B] yields allPersons [B, A].
        s.allPersons.addAll(s.adminPersons)
        s.allPersons.addAll(s.memberPersons)

        t = jsonObj.optJSONArray("unallotPersons")
        if (t != null) {
            for (i in 0 until t.length()) {
                val o = t.optJSONObject(i)
                if (o == null)
                    continue
                val p = OrgInfo(o)
                s.unallotPersons.add(p)
            }
        }
        t = jsonObj.optJSONArray("parentOrgList")
        if (t != null && t.length() > 0) {
            for (i in 0 until t.length()) {
                val o = t.optJSONObject(i)
                if (o == null)
                    continue
                // Parent orgs keep only name and id.
                val org = OrgInfo()
                org.name = o.optString("name")
                org.id = o.optString("id")
                s.parentOrgList.add(org)
            }
        }
        return s
    }



    override fun getParams(): MutableMap<String, String>? {
        // parseOrgPersons reads a cursor field back from the response.
        val params: MutableMap<String, String> = HashMap()
        params["orgId"] = orgId
        params["cursor"] = cursor
        return params
    }

    override fun getHeaders(): MutableMap<String, String>? {
        // Base headers must come back as a mutable map so that the app key and signature can be
        // added to them.
        val header: MutableMap<String, String> = super.getHeaders()
        header["appkey"] = "eHVudG9uZw"
        header["signature"] = ClientIdProvider.getSignature()
        return header
    }
}
