package app.registry

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The activities alive in the process, kept by ActivityTracker; cleared when the application ends. */
object ActivityRegistry {
    /**
     * Weak references keep finished activities collectable; copy-on-write lets callers iterate
     * while others add or remove.
     */
    @JvmField
    val activities = CopyOnWriteArrayList<WeakReference<Activity>>()

    @JvmStatic
    fun add(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    @JvmStatic
    fun remove(activity: Activity) {
        // Also drops entries whose activity has already been collected.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    @JvmStatic
    fun clear() = activities.clear()
}
