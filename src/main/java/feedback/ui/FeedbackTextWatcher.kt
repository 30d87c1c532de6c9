/*
 * Text watcher that asks the feedback activity to re-evaluate its input on every text change; both
 * kinds behave exactly alike.
 */
package feedback.ui

import app.vpn.ui.SimpleTextWatcher
import alravio.free.vpn.proxy.feedback.FeedbackActivity

class FeedbackTextWatcher constructor(val activity: FeedbackActivity, val kind: Int) : SimpleTextWatcher(1) {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> activity.onInputChanged()
            else -> activity.onInputChanged()
        }
    }
}
