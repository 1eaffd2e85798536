package event

/**
 * An app of the app center changed on the server (type 1: its scope, 2: removed); screens that
 * show the app reload it.
 */
open class AppChangeEvent(val type: Int)
