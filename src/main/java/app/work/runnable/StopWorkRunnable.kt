package app.work.runnable

import app.work.core.Logger
import androidx.appcompat.widget.ActionMenuView
import app.work.request.Processor
import app.work.request.StartStopToken
import app.work.request.WorkerWrapper
import com.google.android.material.bottomappbar.BottomAppBar

/**
 * One class serves two unrelated jobs picked by the constructor: mode 0 positions a BottomAppBar's
 * ActionMenuView, mode 1 stops work held by a Processor.
 */
class StopWorkRunnable : Runnable {
    val mode: Int
    /**
     * Meaning of target and data depends on mode, so the casts in run() must match the constructor
     * that set them.
     */
    val target: Any?
    val data: Any?
    val forceStop: Boolean

    // Mode 0
    constructor(appBarLayout: BottomAppBar, actionMenuView: ActionMenuView, direction: Int, animate: Boolean) {
        this.mode = 0
        this.target = actionMenuView
        this.data = appBarLayout
        this.startId = direction
        this.forceStop = animate
    }

    // Mode 1
    constructor(processor: Processor, token: StartStopToken, forceStop: Boolean, index: Int) {
        this.mode = 1
        this.target = processor
        this.data = token
        this.forceStop = forceStop
        this.startId = index
    }

    /**
     * Holds the direction in mode 0 and the index passed to stopWork in mode 1.
     */
    val startId: Int

    override fun run() {
        if (mode == 0) {
            val appBarLayout = this.data as BottomAppBar
            val actionMenuView = this.target as ActionMenuView
            // The bar computes the translation for the given direction and animate flag; the
            // result is only applied, never stored.
            val currentTranslation = appBarLayout.getActionMenuViewTranslationX(actionMenuView, startId, forceStop)
            actionMenuView.setTranslationX(currentTranslation.toFloat())
            return
        }

        val processor = this.target as Processor
        val token = this.data as StartStopToken
        val workSpecId = token.id.workSpecId
        var wrapper: WorkerWrapper? = null
        var shouldStop = false

        // All reads and removals of the processor's maps happen under its lock so no other thread
        // sees a half-removed worker.
        synchronized(processor.lock) {
            // Without forceStop, work still listed as running is left alone, and a wrapper is
            // removed only if this exact token is registered for the spec.
            if (!forceStop) {
                // Standard stop
                if (processor.running[workSpecId] != null) {
                    // Still registered as running: only log
                    Logger.get()
                } else {
                    // A missing entry or an unknown token means nothing is removed and shouldStop
                    // stays false.
                    val workers = processor.tokensByWorkSpecId[workSpecId]
                    if (workers != null && workers.contains(token)) {
                        wrapper = processor.removeWrapper(workSpecId)
                        shouldStop = true
                    }
                }
            } else {
                // Force stop
                wrapper = processor.removeWrapper(workSpecId)
                shouldStop = true
            }
        }

        // stopWork is called outside the lock so stopping a worker does not hold the processor
        // lock; wrapper may be null on the force path.
        if (shouldStop) {
            Processor.stopWork(wrapper, startId)
        }
        Logger.get()
        Logger.debug("StopWorkRunnable")
    }
}
