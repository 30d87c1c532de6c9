/*
 * Routes lifecycle events to one of three behaviours picked by id, casting the untyped com to the
 * type that behaviour needs. Ids 0 and 1 expect a ComponentActivity, and any other id expects a
 * StartStopTracker. A mismatched com and id pair fails with a ClassCastException on the first
 * event delivered.
 */
package app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import tracker.StartStopTracker

class ActivityLifecycleObserver(val com: Any, val id: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (id) {
            // Drops pending input events once the activity is stopped
            0 -> { val activity = com as ComponentActivity
                if (event === Lifecycle.Event.ON_STOP) {
                    val window = activity.window
                    if (window != null) {
                        val peekDecorView = window.peekDecorView()
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents()
                        }
                    }
                }
            }
            // Releases the activity's resources on destroy
            1 -> { val activity = com as ComponentActivity
                if (event === Lifecycle.Event.ON_DESTROY) {
                    activity.contextAwareHelper.context = null
                    // A configuration change recreates the activity but keeps its ViewModels, so
                    // the store is cleared only when the activity is really finishing.
                    if (!activity.isChangingConfigurations) {
                        activity.viewModelStore.clear()
                    }
                    val executor = activity.reportFullyDrawnExecutor
                    val executorActivity = executor.activity
                    // The executor may be waiting both as a posted runnable and as a draw
                    // listener, so both are removed and neither outlives the destroyed window.
                    executorActivity.window.decorView.removeCallbacks(executor)
                    executorActivity.window.decorView.viewTreeObserver.removeOnDrawListener(executor)
                }
            }
            else -> { val tracker = com as StartStopTracker
                // Events other than start and stop leave the flag unchanged.
                if (event == Lifecycle.Event.ON_START) tracker.isStartState = true
                else if (event == Lifecycle.Event.ON_STOP) tracker.isStartState = false
            }
        }
    }
}
