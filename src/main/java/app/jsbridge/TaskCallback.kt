/*
 * Callback that an operation can reset or ask for a nullable summary.
 */
package app.jsbridge

interface TaskCallback {
    fun reset()

    fun getSummary(): String?
}
