package json

import org.json.JSONObject

/** A JSONObject filled by the block, e.g. json { put("key", value) }. */
fun json(block: JSONObject.() -> Unit): JSONObject = JSONObject().apply(block)
