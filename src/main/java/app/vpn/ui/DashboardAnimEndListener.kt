/*
 * When the dial's animation ends, records the target percent as oldPercent and clamps percent into
 * 0..300, redrawing only when a clamp happened.
 */
package app.vpn.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import alravio.free.vpn.proxy.widget.DashboardView

class DashboardAnimEndListener(
    val m_DashboardView: DashboardView,
    val m_Percent: Float
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        m_DashboardView.oldPercent = m_Percent
        if (m_DashboardView.percent < 0) {
            m_DashboardView.percent = 0.0f
            m_DashboardView.invalidate()
        }
        // Example: a percent of 320 becomes 300 and the view is invalidated.
        if (m_DashboardView.percent > 300f) {
            m_DashboardView.percent = 300.0f
            m_DashboardView.invalidate()
        }
    }
}
