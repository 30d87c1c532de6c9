package permhost

import android.app.Activity
import android.content.Context

/** The activity a permission prompt is shown from. */
class PermissionHost private constructor(val activity: Activity) {
    /**
     * The prompt uses the activity as its context.
     */
    fun hostContext(): Context = activity

    companion object {
        /**
         * This is the only way to build a host, and it wraps the given activity.
         */
        @JvmStatic
        fun of(activity: Activity) = PermissionHost(activity)
    }
}
