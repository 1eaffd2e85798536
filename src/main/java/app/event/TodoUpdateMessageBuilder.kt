package app.event

import org.json.JSONObject

object TodoUpdateMessageBuilder {
    fun buildUpdateMessage(msgObj: JSONObject): Array<String> {
        // 检索 flowCenter 详细信息
        msgObj.optJSONObject("customNotifyMsg")?.optJSONObject("flowCenter")?.let {
            val param = it

            return arrayOf(
                "flowcenter.update",
                JSONObject().apply {
                    put("param", param)
                    // optLong yields 0 when updatetime is missing.
                    put("updatetime", msgObj.optLong("updatetime"))

                    // The key is copied only when present, because optString would otherwise write
                    // an empty string.
                    if (msgObj.has("needRemoveTodoId")) {
                        put("needRemoveTodoId", msgObj.optString("needRemoveTodoId"))
                    }
                }.toString()
            )
        }

        // No customNotifyMsg.flowCenter object was found, so the whole message is forwarded
        // unchanged.
        return arrayOf("todo.update", msgObj.toString())
    }
}
