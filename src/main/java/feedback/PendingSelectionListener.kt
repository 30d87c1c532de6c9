package feedback

import android.view.ViewTreeObserver
import android.widget.Spinner
import alravio.free.vpn.proxy.feedback.FeedbackActivity

/** Selects [position] of [spinner] once the next layout pass is done, then stops listening. */
class PendingSelectionListener(val spinner: Spinner, val activity: FeedbackActivity, val position: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first because layout passes repeat. This way the selection happens once.
        spinner.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // false: no animation.
        spinner.setSelection(position, false)
    }
}
