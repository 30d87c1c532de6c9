/*
 * Builds one of several activity-scoped objects, chosen by id, each time it is invoked. Id 0 gives
 * a saved-state ViewModel factory built from the intent's extras, id 1 reports fully drawn, and id
 * 2 gives a FullyDrawnReporter that calls back into this class with id 1. Any other id gives a
 * BackDispatcher.
 */
package app.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateViewModelFactory
import kotlin.jvm.internal.Lambda
import app.tasks.TaskRunnable

class ActivityInitializer(val activity: ComponentActivity, val id: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (id) {
            0 -> SavedStateViewModelFactory(activity.application, activity, activity.intent?.extras)
            1 -> activity.reportFullyDrawn()
            2 -> FullyDrawnReporter(activity.reportFullyDrawnExecutor, ActivityInitializer(activity, 1))
            else -> {
                val dispatcher = BackDispatcher(DeferredActivityAction(activity, 1))
                // Below API 33 the dispatcher is returned with no registration scheduled.
                if (Build.VERSION.SDK_INT >= 33) {
                    // The registration has to happen on the main thread
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(TaskRunnable(16, activity, dispatcher))
                    } else {
                        activity.lifecycleRegistry.addObserver(BackDispatcherRegistrar(dispatcher, activity))
                    }
                }
                dispatcher
            }
        }
    }
}
