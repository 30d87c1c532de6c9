/*
 * Click listener for PromptDialog's reward variant; codes 0, 1 and any other value come from the
 * hidden cancel, get-VIP and close controls.
 */
package app.dialog

import android.view.View

class RewardDialogClickListener(private val dialog: PromptDialog, private val arity: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.arity) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }
}
