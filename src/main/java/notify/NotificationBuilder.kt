@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * androidx's NotificationCompat.Builder as the app calls it: the texts, the content intent and the
 * notification template (when, icon, flags) are set directly, and build() makes the notification.
 */
class NotificationBuilder(context: Context, channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    var contentTitle: CharSequence?
        get() = builder.mContentTitle
        set(value) { builder.setContentTitle(value) }

    var contentText: CharSequence?
        get() = builder.mContentText
        set(value) { builder.setContentText(value) }

    var contentIntent: PendingIntent?
        get() = builder.mContentIntent
        set(value) { builder.setContentIntent(value) }

    /** The template build() copies its when, icon, defaults and flags from. */
    val notification: Notification get() = builder.mNotification

    fun setDefaults(defaults: Int) = builder.setDefaults(defaults)

    /** Sets or clears [mask] (16 is Notification.FLAG_AUTO_CANCEL) in the notification's flags. */
    fun setFlag(mask: Int, value: Boolean) {
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun build(): Notification = builder.build()

    companion object {
        /** Cuts [text] to the length a notification keeps (5120 characters). */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? = NotificationCompat.Builder.limitCharSequenceLength(text)
    }
}
