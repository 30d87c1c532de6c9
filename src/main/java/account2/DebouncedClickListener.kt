/*
 * Wraps another click listener and decides, per click, whether to pass the click on by counting
 * clicks that arrive close together. The mode sets both the concrete class the wrapped listener is
 * cast to and the count that must be reached. Modes 0 to 3 forward at a count of 1, and mode 4 and
 * above forward at a count of 5. Both counters are per-instance state, and they reset to zero each
 * time the wrapped listener runs.
 */
package account2

import android.view.View
import app.billing2.PurchaseClickListener
import app.callbacks.ActionClickListener
import action.ActivityActionHandler

class DebouncedClickListener(
    val listener: View.OnClickListener,
    val mode: Int
) : View.OnClickListener {
    /**
     * Number of clicks in the current run, where each click must land within 1000 ms of the one
     * before it; set back to 0 whenever the wrapped listener fires.
     */
    var clickCount: Int = 0
    /**
     * Wall-clock time of the previous click in milliseconds, or 0 right after a firing, so the
     * next click is measured against 0 and begins a new run.
     */
    var lastClickTime: Long = 0
    override fun onClick(view: View) {
        // Each branch casts listener to one concrete class before calling it, so a listener of any
        // other class makes the click throw ClassCastException.
        when (mode) {
            0 -> {
                val now: Long = System.currentTimeMillis()
                // The now >= lastClickTime check makes a clock that moved backwards start a new
                // run at 1 instead of counting on. The gap is measured from the previous click,
                // not from the first click of the run.
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                // Because a firing resets lastClickTime to 0, the next click always starts over at
                // count 1 and reaches this branch again.
                if (clickCount == 1) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as HistoryRefreshClickListener).onClick(view)
                }
            }
            1 -> {
                val now: Long = System.currentTimeMillis()
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                if (clickCount == 1) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as ServerListClickListener).onClick(view)
                }
            }
            2 -> {
                val now: Long = System.currentTimeMillis()
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                if (clickCount == 1) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as ActionClickListener).onClick(view)
                }
            }
            3 -> {
                val now: Long = System.currentTimeMillis()
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                if (clickCount == 1) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as PurchaseClickListener).onClick(view)
                }
            }
            4 -> {
                val now: Long = System.currentTimeMillis()
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                // For example, clicks at 0, 400, 800, 1200 and 1600 ms give counts 1 to 5 and fire
                // on the fifth, while a 1500 ms pause after the third click resets the count to 1.
                lastClickTime = now
                // only fires after five clicks in quick succession
                if (clickCount == 5) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as ActivityActionHandler).onClick(view)
                }
            }
            else -> {
                // Every mode above 4 follows the same five-click rule as mode 4 and calls the same
                // listener class.
                val now: Long = System.currentTimeMillis()
                if (now >= lastClickTime && now - lastClickTime <= 1000L) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                if (clickCount == 5) {
                    clickCount = 0
                    lastClickTime = 0L
                    (listener as ActivityActionHandler).onClick(view)
                }
            }
        }
    }
}
