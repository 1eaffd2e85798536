package com.galvonex.todonoticenew.request

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.todonoticenew.data.TodoCtrlInfoResult

class TodoGetCtrlInfoRequest(private val serviceId: String, listener: Response.ResponseListener<TodoCtrlInfoResult>?):
    Request<TodoCtrlInfoResult>(
        1, UrlUtils.buildDefaultUrl("/gateway/scc/service/getCtrlInfo"), listener) {
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        return headers
    }

    /**
     * Sends serviceId together with the current user's open_eid from Me as the form fields that
     * the Content-Type header announces.
     */
    override fun getParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["serviceId"] = serviceId
        params["eid"] = Me.get().open_eid
        return params
    }

    /**
     * Any Gson failure, including malformed or mismatched JSON, is rethrown as the network SDK's
     * ParseException.
     */
    override fun parse(json: String?): TodoCtrlInfoResult {
        try {
            val data: TodoCtrlInfoResult = Gson().fromJson(json, TodoCtrlInfoResult::class.java)
            return data
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
