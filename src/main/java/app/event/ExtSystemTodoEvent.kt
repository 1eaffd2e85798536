/*
 * Wraps a single JSON message object as an event payload.
 */
package app.event

import org.json.JSONObject

data class ExtSystemTodoEvent(val message: JSONObject)
