/*
 * Static entry points that build a label map from an event name and an optional single label, then
 * forward it with a count of one to CountlyManager.recordEvent. That method decides whether
 * anything is sent.
 */
package analytics

object CountlyEvents {

    @JvmStatic
    fun trackSource(event: String?, value: String?) {
        // A null value sends the event with no labels instead of a null-valued label.
        if (value != null) {
            trackLabels(event, mutableMapOf("source" to value))
        } else {
            trackLabels(event, mutableMapOf())
        }
    }

    @JvmStatic
    fun trackValue(event: String?, value: String?) {
        if (value != null) {
            trackLabels(event, mutableMapOf("value" to value))
        } else {
            trackLabels(event, mutableMapOf())
        }
    }

    @JvmStatic
    fun trackEvent(event: String?) {
        sendEvent(event, mutableMapOf(), 1)
    }

    @JvmStatic
    fun trackData(eventName: String?, datalyCode: String) {
        val labels = mutableMapOf("dataly" to datalyCode)
        sendEvent(eventName, labels, 1)
    }

    @JvmStatic
    fun trackLabels(event: String?, extras: MutableMap<String, String>) {
        sendEvent(event, extras, 1)
    }

    fun sendEvent(eventName: String?, labels: MutableMap<String, String>, count: Int) {
        CountlyManager.recordEvent(eventName, labels, count)
    }
}
