package notification

/**
 * The ids of the app's reminder notifications and of their channels, index by index. The expired
 * membership reminder (MainFragment) posts with the first of each, so a new reminder replaces the last.
 */
class NotificationConfig private constructor() {
    /**
     * The two arrays are read index by index, so they must keep the same length and order.
     */
    val notificationIds = intArrayOf(10001)
    val channelIds = arrayOf("reminder_channelId")

    /**
     * One shared instance, created on first use.
     */
    companion object {
        @JvmStatic
        val instance: NotificationConfig by lazy { NotificationConfig() }
    }
}
