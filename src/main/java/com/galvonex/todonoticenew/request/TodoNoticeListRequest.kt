package com.galvonex.todonoticenew.request

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import model.TodoItem
import org.json.JSONObject

/**
 * The user's to-do items of a kind (todoType, as TodoShortcutCache names them) for the to-do list's rows, only
 * those with the tag where one is given, keyed by id in the server's order.
 */
class TodoNoticeListRequest(private val todoType: Int, private val tagId: String?,
                            listener: Response.ResponseListener<LinkedHashMap<String, TodoItem>>?) :
    PureJSONRequest<LinkedHashMap<String, TodoItem>>(
        UrlUtils.buildDefaultUrl("openapi/client/v1/newtodo/mobile/v1/getTodoList"), listener) {

    override fun getPureJSON(): String = JSONObject().put("todoType", todoType)
        .put("tagId", if (tagId.isNullOrEmpty()) null else tagId).toString()

    @Throws(ParseException::class)
    override fun parse(result: String): LinkedHashMap<String, TodoItem> {
        try {
            val items = LinkedHashMap<String, TodoItem>()
            val list = JSONObject(result).getJSONArray("items")
            for (i in 0 until list.length()) {
                val item = list.getJSONObject(i)
                items[item.getString("id")] = Gson().fromJson(item.toString(), TodoItem::class.java)
            }
            return items
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
