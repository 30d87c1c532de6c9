package app.work.runnable

import androidx.work.Logger
import androidx.appcompat.widget.ActionMenuView
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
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
        // The processor removes the worker under its own lock and stops it outside the lock. With
        // forceStop the worker is removed even while it runs in the foreground; otherwise work
        // still listed as running in the foreground is left alone.
        val shouldStop = if (forceStop) {
            processor.stopForegroundWork(token, startId)
        } else {
            processor.stopWork(token, startId)
        }
        Logger.get().debug("StopWorkRunnable", "StopWorkRunnable for $workSpecId; Processor.stopWork = $shouldStop")
    }
}
