package event

/**
 * Posted on the bus when this device changed an app; it reaches the AppChangeEvent subscribers.
 */
class AppEvent(type: Int) : AppChangeEvent(type)
