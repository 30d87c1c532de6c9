/*
 * Handles the two controls of PromptDialog's delete-account variant: arity 0 runs onConfirm if it
 * is set and then dismisses, while any other arity only dismisses.
 */
package app.dialog

import android.view.View

class DeleteAccountClickListener(
    val dialog: PromptDialog,
    val arity: Int,
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.arity) {
            0 -> {
                (dialog.onConfirm as ((PromptDialog) -> Unit)?)?.invoke(dialog)
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
