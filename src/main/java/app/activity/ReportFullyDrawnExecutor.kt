/*
 * Executor that holds a submitted runnable until the activity's next frame draws, and runs it from
 * the draw callback. It then unhooks itself as a draw listener once fully drawn has been reported,
 * or once ten seconds pass with nothing pending. The invalidate path in execute is taken only
 * after registerDrawListener has set drawPending.
 */
package app.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import tasks.RunnableWrapper
import java.util.concurrent.Executor

class ReportFullyDrawnExecutor(val activity: ComponentActivity) : ViewTreeObserver.OnDrawListener,
    Runnable, Executor {
    var pendingRunnable: Runnable? = null
    var drawPending = false
    /**
     * Fixed at construction, 10000 ms of uptime after the executor is created.
     */
    val deadline: Long = SystemClock.uptimeMillis() + 10000

    fun registerDrawListener(view: View) {
        // The flag keeps the listener from being added to the tree twice.
        if (!drawPending) {
            drawPending = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: Runnable) {
        pendingRunnable = runnable
        val decorView = activity.window.decorView
        if (drawPending) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
            return
        }
        decorView.postOnAnimation(RunnableWrapper(this, 10))
    }

    override fun onDraw() {
        val runnable = pendingRunnable
        if (runnable != null) {
            // Only the latest submitted runnable is held, since execute overwrites the field.
            runnable.run()
            pendingRunnable = null
            val reporter = activity.fullyDrawnReporter
            if (reporter.isFullyDrawnReported) {
                drawPending = false
                // Removal is posted rather than done here, because a ViewTreeObserver does not
                // allow an OnDrawListener to be removed during its own onDraw dispatch.
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            // Stop listening once the deadline has passed without a pending task
            drawPending = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
