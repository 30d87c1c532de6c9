/*
 * Touch listener with two behaviours chosen by kind. Kind 0 hides the keyboard and clears focus
 * from the email and content fields of the feedback screen. Any other kind watches touches on a
 * ListPopupWindow, scheduling its resize runnable on a press inside the popup and cancelling it on
 * release. Both branches return false, so the view still handles the event itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feedback.ui

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import alravio.free.vpn.proxy.databinding.ActivityFeedbackBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity

class PopupTouchListener(val target: Any, val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = target as FeedbackActivity
                activity.hideKeyboard()
                (activity.binding as ActivityFeedbackBinding).emailInput.clearFocus()
                (activity.binding as ActivityFeedbackBinding).contentInput.clearFocus()
                return false
            }
            else -> {
                val action = event!!.action
                val x = event.x.toInt()
                val y = event.y.toInt()
                val list = target as ListPopupWindow
                // Inside means 0 ≤ x < width and 0 ≤ y < height; for example, a popup 300 px wide
                // accepts x from 0 to 299.
                if (action == MotionEvent.ACTION_DOWN &&
                    list.mPopup != null &&
                    list.mPopup.isShowing &&
                    x in 0 until list.mPopup.width &&
                    y in 0 until list.mPopup.height) {
                    // With a 250 ms delay, a release within that time removes the runnable before
                    // it runs.
                    list.mHandler.postDelayed(list.mResizePopupRunnable, 250L)
                } else if (action == MotionEvent.ACTION_UP) {
                    list.mHandler.removeCallbacks(list.mResizePopupRunnable)
                }
                return false
            }
        }
    }
}
