/*
 * Builds org.json objects through a small Kotlin DSL. A stack holds the object being filled, and
 * each put writes into whatever object is on top of it.
 */
package com.galvonex.networksdk.utils

import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.Deque

class JsonObjectBuilder {
    private val stack: Deque<JSONObject> = ArrayDeque()

    fun build(build: JsonObjectBuilder.() -> Unit): JSONObject {
        stack.push(JSONObject())
        this.apply(build)
        return stack.pop()
    }

    /**
     * Puts the value into the object being built; a no-arg function becomes a nested object,
     * arrays and collections become a JSONArray.
     */
    infix fun <T> String.put(value: T) {
        var realValue: Any? = value
        when (value) {
            is Function0<*> -> {
                // The recursive build pushes a new object, so the puts in the inner lambda land
                // there. For example, "a" put { "b" put 1 } yields {"a":{"b":1}}.
                realValue = build {
                    value.invoke()
                }
            }
            is Array<*> -> {
                realValue = JSONArray()
                value.forEach {
                    // Elements go into the JSONArray as given, without passing through put's own
                    // conversions.
                    realValue.put(it)
                }
            }
            is Collection<*> -> {
                realValue = JSONArray()
                value.forEach {
                    realValue.put(it)
                }
            }
        }
        // With an empty stack, that is when put is called outside build, peek yields null and the
        // value is dropped.
        stack.peek()?.put(this, realValue)
    }
}
