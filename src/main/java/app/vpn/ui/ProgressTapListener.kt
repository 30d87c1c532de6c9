/*
 * Fires the progress bar's click listener on a confirmed single tap that lands inside its circle.
 */
package app.vpn.ui

import android.view.GestureDetector
import android.view.MotionEvent
import alravio.free.vpn.proxy.widget.TProgressBar

class ProgressTapListener(val m_ProgressBar: TProgressBar) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        val deltaX: Float = event.x - m_ProgressBar.centerX
        val deltaY: Float = event.y - m_ProgressBar.centerY
        // Comparing squared distances avoids a square root: with radius 10, an offset of (6,8)
        // gives 100, so the listener fires.
        if (deltaY * deltaY + deltaX * deltaX <= m_ProgressBar.radius * m_ProgressBar.radius) {
            m_ProgressBar.clickListener?.invoke(Unit)
        }
        return onSingleTapUp(event)
    }
}
