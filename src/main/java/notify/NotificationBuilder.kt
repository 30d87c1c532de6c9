package notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * androidx's NotificationCompat.Builder as the app calls it: the texts and the content intent are
 * set as properties, the time, icon and flags on the [notification] template, and build() makes the
 * notification from both.
 */
class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    /**
     * Each setter forwards to the builder at once. The field only keeps the value for reading it
     * back.
     */
    var contentTitle: CharSequence? = null
        set(value) {
            field = value
            builder.setContentTitle(value)
        }

    var contentText: CharSequence? = null
        set(value) {
            field = value
            builder.setContentText(value)
        }

    var contentIntent: PendingIntent? = null
        set(value) {
            field = value
            builder.setContentIntent(value)
        }

    /** The template whose when, icon and flags build() carries over. */
    val notification = Notification()

    fun setDefaults(defaults: Int) = builder.setDefaults(defaults)

    /** Sets or clears [mask] (16 is Notification.FLAG_AUTO_CANCEL) in the notification's flags. */
    fun setFlag(mask: Int, value: Boolean) {
        // For example, with flags 0, setFlag(16, true) gives 16, and setFlag(16, false) then
        // clears only that bit.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun build(): Notification {
        // when and icon are read from the template only at build time, so set them before calling
        // build(). An icon left unset is 0.
        val built = builder.setWhen(notification.`when`).setSmallIcon(notification.icon).build()
        // Template flags are OR-ed onto the builder's own flags, so a builder flag is never
        // cleared here.
        built.flags = built.flags or notification.flags
        return built
    }

    companion object {
        /** The most characters a notification text keeps, as NotificationCompat cuts them. */
        private const val MAX_TEXT_LENGTH = 5 * 1024

        /**
         * Text over 5120 characters is cut to its first 5120. Null and shorter text is returned as
         * it is.
         */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_TEXT_LENGTH) text.subSequence(0, MAX_TEXT_LENGTH) else text
    }
}
