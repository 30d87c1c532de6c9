/*
 * Mirrors each activity's lifetime into two lists, the application's activities and
 * ActivityRegistry, so the two stay in step: an activity joins both when it is created and leaves
 * both when it is destroyed.
 */
package app.bridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.registry.ActivityRegistry
import com.syretor.android.framework.SyretorApplication

/** Keeps the application's list of live activities (used by finishAll and the language change). */
class ActivityTracker(private val app: SyretorApplication) : Application.ActivityLifecycleCallbacks {
    /**
     * Adding at creation rather than at start keeps stopped and background activities listed until
     * they are destroyed.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        app.activities.add(activity)
        ActivityRegistry.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        app.activities.remove(activity)
        ActivityRegistry.remove(activity)
    }

    /**
     * The other lifecycle steps change neither list.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
