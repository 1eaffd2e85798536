package notice

/**
 * The meeting notifications shown (call tips), by id, until they are answered.
 */
class MeetingNotifications private constructor() {
    private val ids = mutableSetOf<Int>()

    @Synchronized
    fun add(notificationId: Int) {
        ids.add(notificationId)
    }

    @Synchronized
    fun remove(notificationId: Int) {
        ids.remove(notificationId)
    }

    companion object {
        private val INSTANCE = MeetingNotifications()

        @JvmStatic
        fun getInstance(): MeetingNotifications = INSTANCE
    }
}
